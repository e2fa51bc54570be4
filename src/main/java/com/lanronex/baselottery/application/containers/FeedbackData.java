/*
 * Carries the five feedback strings given at construction and checks that the email looks valid
 * and the message is non-empty. Review, application and country are stored but never checked.
 */
package com.lanronex.baselottery.application.containers;

import java.util.regex.Pattern;

public class FeedbackData {
    private String email;
    private String message;
    private String review;
    private String application;
    private String country;

    public FeedbackData(String email, String message, String review, String application, String country) {
        this.email = email;
        this.message = message;
        this.review = review;
        this.application = application;
        this.country = country;
    }

    public boolean isDataFilled(){
        Pattern EMAIL_VALIDATOR=Pattern.compile("\\S+@[a-zA-Z0-9][a-zA-Z0-9_\\.-]*[a-zA-Z0-9][\\.][a-zA-Z0-9]{2,12}");
        if(this.email==null || !EMAIL_VALIDATOR.matcher(this.email).matches()){
            // missing or invalid mail
            return false;
        }
        // Only the exact empty string is rejected; a message of spaces passes.
        if(this.message==null || this.message.compareTo("")==0){
            // empty message
            return false;
        }
        return true;
    }
}
