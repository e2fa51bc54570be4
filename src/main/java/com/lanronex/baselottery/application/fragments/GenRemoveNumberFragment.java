/*
 * Shows every ball number of the game's main range, or of its extra range, as a tile that the user
 * toggles between kept and excluded, then writes the choices back into the shared game data's
 * filter. setViewData builds one tile per number and colours it from the filter's current
 * exclusion list. Each tile's Boolean tag holds its state: true means kept (dark border), false
 * means excluded (light border). The select-all and unselect-all buttons and the tile click
 * handler all change state only through that tag. isDestroying reads the tags back and updates the
 * filter, so the fragment's view must still exist when it runs.
 */
package com.lanronex.baselottery.application.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.ui.GroupViewWithMultipleLines;

import java.util.ArrayList;

public class GenRemoveNumberFragment extends BaseFragment {	
	
	private static String FRAGMENT_PARAMETER_1 = "FragmentParamenter1";
	private static String FRAGMENT_PARAMETER_2 = "FragmentParamenter2";
	/**
	 * Parcelled game data whose filter isDestroying mutates; chosen exclusions reach other code
	 * only through this object.
	 */
	GenGameData gameData_;
	/**
	 * Chooses both the number range (main or extra balls) and which exclusion list is read and
	 * written.
	 */
	boolean isExtraNumber_;
	
	/**
	 * Passes the arguments through a Bundle rather than fields, so onCreate can read them back
	 * after the fragment is recreated.
	 */
	public static GenRemoveNumberFragment newInstance(GenGameData data, boolean isExtraNumber) {
		GenRemoveNumberFragment newFragment = new GenRemoveNumberFragment();
        Bundle args = new Bundle(1);
        args.putParcelable(FRAGMENT_PARAMETER_1, data);
        args.putBoolean(FRAGMENT_PARAMETER_2, isExtraNumber);
		newFragment.setArguments(args);
		return newFragment;
	}	

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      gameData_ = getArguments().getParcelable(FRAGMENT_PARAMETER_1);
      isExtraNumber_ = getArguments().getBoolean(FRAGMENT_PARAMETER_2);
    }

	@Override
	public int screenLocation() {
		return SCREEN_LOCATION_POPUP;
	}

	@Override
	public String getNameTag() {
		return "Remove Number";
	}

	@Override
	public int getLayout() {
		return R.layout.gen_remove_number;
	}

	@Override
	public void isDestroying() {
		// Looks the tile container up from the fragment's view, so this must run before the view
		// is torn down.
		GroupViewWithMultipleLines viewGroup = (GroupViewWithMultipleLines) this.getView().findViewById(R.id.gen_remove_list);
		
		for(int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if(null != v) {
				
				// Every tile writes its state, changed or not: a false tag adds the number to the
				// exclusions and a true tag removes it, so the filter ends up matching the screen
				// exactly. The number comes back from the zero-padded label, and parseInt("07")
				// gives 7.
				if(!(Boolean)v.getTag()) {
					if(!isExtraNumber_)
						gameData_.getGenFilterData().excludeNumber(Integer.parseInt(((TextView)v.findViewById(R.id.gen_number_text)).getText().toString()));
					else
						gameData_.getGenFilterData().excludeExtraNumber(Integer.parseInt(((TextView)v.findViewById(R.id.gen_number_text)).getText().toString()));
				}
				else {
					
					if(!isExtraNumber_)
						gameData_.getGenFilterData().removeExcludedNumber(Integer.parseInt(((TextView)v.findViewById(R.id.gen_number_text)).getText().toString()));
					else
						gameData_.getGenFilterData().removeExcludedExtraNumber(Integer.parseInt(((TextView)v.findViewById(R.id.gen_number_text)).getText().toString()));
				}
			}
		}
	}

	@Override
	public void setViewData(View view) {
		
		Button bt = (Button) view.findViewById(R.id.gen_remove_cancel);
        bt.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	((MainActivity)getActivity()).backScreen();
                }
            }
        );
        
        if(isExtraNumber_)
        	((TextView)view.findViewById(R.id.gen_remove_title)).setText(getResources().getString(R.string.gen_extra_remove_number));
        else
        	((TextView)view.findViewById(R.id.gen_remove_title)).setText(getResources().getString(R.string.gen_remove_number));

        // Clicking each unselected tile through performClick, rather than setting tags, keeps its
        // background and tag changed together by the tile's own handler.
        Button selectAllButton = (Button) view.findViewById(R.id.gen_remove_select_all);
        selectAllButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	GroupViewWithMultipleLines viewGroup = (GroupViewWithMultipleLines) getView().findViewById(R.id.gen_remove_list);
            	
                	for(int i = 0; i < viewGroup.getChildCount(); i++) {
                		View number = viewGroup.getChildAt(i);
                		if(!(Boolean)number.getTag()) {
                    		number.performClick();
                		}
                	}
                }
            }
        );
        
        // Mirror of select all: only tiles whose tag is true are clicked, which turns each into an
        // excluded tile.
        Button unselectAllButton = (Button) view.findViewById(R.id.gen_remove_unselect_all);
        unselectAllButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	GroupViewWithMultipleLines viewGroup = (GroupViewWithMultipleLines) getView().findViewById(R.id.gen_remove_list);
            	
                	for(int i = 0; i < viewGroup.getChildCount(); i++) {
                		View number = viewGroup.getChildAt(i);
                		if((Boolean)number.getTag()) {
                    		number.performClick();
                		}
                	}
                }
            }
        );        
        
		// Label width comes from the main maximum ball in both modes. For a maximum of 49 the
		// width is 2, the format becomes "%02d" and ball 7 shows as "07".
		int digits = String.valueOf(gameData_.getMaxBall()).length();
        GroupViewWithMultipleLines viewGroup = (GroupViewWithMultipleLines) view.findViewById(R.id.gen_remove_list);
        // The range is inclusive at both ends, so a range of 1 to 49 makes 49 tiles.
        int minBall,maxBall;
        if(!isExtraNumber_) {
        	minBall = gameData_.getMinBall();
        	maxBall = gameData_.getMaxBall();
        }
        else {
        	minBall = gameData_.getMinExtraBall();
        	maxBall = gameData_.getMaxExtraBall();
        }
        
        for(int i = minBall; i <= maxBall; i++) {
        	
        	LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	View number = inflater.inflate(R.layout.gen_number_item, null);

        	// Inflated tiles carry the layout's id, so each one gets a fresh id to stay distinct
        	// inside the group.
        	number.setId(GroupViewWithMultipleLines.generateUniqueViewId());
        	TextView tv = (TextView) number.findViewById(R.id.gen_number_text);        	
        	tv.setText(String.format("%0" + digits + "d", i));
        	
            // Setting a background resource can replace the view's padding with the drawable's
            // own, so the padding is read first and put back afterwards.
            int paddingLeft = tv.getPaddingLeft();
            int paddingRight = tv.getPaddingRight();
            int paddingTop = tv.getPaddingTop();
            int paddingBottom = tv.getPaddingBottom();
            
            ArrayList<Integer> excludedNumber;
            if(!isExtraNumber_)
            	excludedNumber = gameData_.getGenFilterData().getNumbersToExlude();
            else
            	excludedNumber = gameData_.getGenFilterData().getExtraNumbersToExlude();
            
            // contains boxes i to an Integer and compares by value, so a number already in the
            // filter starts as an excluded, light-bordered tile.
            if(excludedNumber.contains(i)) {
                tv.setBackgroundResource(R.drawable.main_box_light_border);
                number.setTag(false);
            }
            else {
                tv.setBackgroundResource(R.drawable.main_box_dark_border);
                number.setTag(true);
            }
            
            tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            // Toggles one tile. The new background is chosen from the old tag before the tag is
            // flipped, so a kept tile turns light (excluded) and an excluded one turns dark
            // (kept).
            number.setOnClickListener(
	            new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                    int paddingLeft = view.findViewById(R.id.gen_number_text).getPaddingLeft();
	                    int paddingRight = view.findViewById(R.id.gen_number_text).getPaddingRight();
	                    int paddingTop = view.findViewById(R.id.gen_number_text).getPaddingTop();
	                    int paddingBottom = view.findViewById(R.id.gen_number_text).getPaddingBottom();
	                    
	                	if ((Boolean)view.getTag() == true) {
	                        view.findViewById(R.id.gen_number_text).setBackgroundResource(R.drawable.main_box_light_border);
	                	}
	                	else {
	                        view.findViewById(R.id.gen_number_text).setBackgroundResource(R.drawable.main_box_dark_border);
	                	}
	                	view.setTag(!(Boolean)view.getTag()); // Switch selection
	                	
	                    view.findViewById(R.id.gen_number_text).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	                	view.invalidate();
	                }
	            }
	        );
            // Each tile is added at full width and its natural height; the group handles laying
            // them out over several lines.
            viewGroup.addView(number, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
	}
}
