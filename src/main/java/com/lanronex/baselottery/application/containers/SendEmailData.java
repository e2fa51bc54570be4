/*
 * Bundles an email address, a country and a list of draw results, set once in the constructor and
 * never read here.
 */
package com.lanronex.baselottery.application.containers;

import java.util.List;

public class SendEmailData {
    
    private String email;
    private String country;
    @SuppressWarnings("unused")
    private List<GenResultData> draw;
    
    public SendEmailData(String email, String country, List<GenResultData> draw) {
        this.email = email;
        this.country = country;
        this.draw = draw;
    }
    
}
