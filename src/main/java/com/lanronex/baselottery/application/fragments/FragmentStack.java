package com.lanronex.baselottery.application.fragments;

import java.util.Enumeration;
import java.util.Stack;

/**
 * Keeps the opened BaseFragment screens in a stack. Screens are removed
 * again by their fragment tag.
 */
public class FragmentStack {
    
    Stack<BaseFragment> stack = new Stack<BaseFragment>();
    
    public FragmentStack() {
        
    }
    
    /**
     * Push a new target into the stack.
     * @param fragment the fragment what will be pushed.
     */
    public void push(BaseFragment fragment) {
        // add appends to the end, the same end that pop and peek use.
        stack.add(fragment);
    }
    
    /**
     * Throws EmptyStackException when empty, unlike peek, which returns null.
     */
    public BaseFragment pop() {
        return stack.pop();
    }
    
    public BaseFragment peek() {
        return stack.size() == 0 ? null : stack.peek();
    }
    
    /**
     * Removes every fragment whose tag matches, not just the first one found.
     */
    public void remove(String fragmentTag) {
        // enumerate a copy: removing from the stack itself would skip the next fragment
        Enumeration<BaseFragment> enumeration = ((Stack<BaseFragment>) stack.clone()).elements();
        while (enumeration.hasMoreElements()) {
            final BaseFragment fragment = enumeration.nextElement();
            
            // Each stored fragment needs a non-null tag for this comparison.
            if (fragment.getTag().compareTo(fragmentTag) == 0) {
                stack.remove(fragment);
            }
        }
    }

    public int size() {
        return stack.size();
    }
    
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    
}
