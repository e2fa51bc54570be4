/*
 * Shows one announcement in a retained dialog fragment built from the title, text, id and Base64
 * image carried in its arguments. newInstance packs the data into the argument bundle, and
 * onCreateDialog reads it back, fills the announcement_full_msg layout and builds an AlertDialog
 * from it. Pressing OK marks the announcement read through AnnouncementSettings and reports its id
 * to the IAnnouncer. Any other cancel only marks it read. Because the instance is retained,
 * onAttach rebinds the callback to each new host activity, so that activity must implement
 * IAnnouncer.
 */
package com.lanronex.baselottery.application.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.containers.AnnouncementData;
import com.lanronex.baselottery.application.sqlite.AnnouncementSettings;

public class Announcer extends DialogFragment {

	/**
	 * Stays -1 until onCreateDialog reads the id from the arguments.
	 */
	private int id_ = -1;
	private IAnnouncer callback_;
	
	/**
	 * The data goes into the argument bundle, which is kept when the fragment is re-created. The
	 * callback is set directly on the fragment and is replaced in onAttach.
	 */
	public static Announcer newInstance(AnnouncementData data, IAnnouncer callback) {
		
		Announcer fragment = new Announcer();
		fragment.callback_ = callback;
	        
		Bundle args = new Bundle();
		args.putString("img", 	  data.getImage());
		args.putString("title", data.getTitle());
		args.putString("news",  data.getNews());
		args.putInt(   "id", 	  data.getId());
	    fragment.setArguments(args);
		
		return fragment;
	}

    /*****************************************************************/
    // Retained instance: keep the dialog across configuration changes
    /*****************************************************************/

    public void onDestroyView() {
        // For a retained dialog, the dismiss listener is removed before the view is torn down.
        if ( getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, including callback_ and id_, when the activity is re-created.
        setRetainInstance(true);
    }

    // the retained dialog tells the activity it is attached to now
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement IAnnouncer. This
        // replaces any callback given to newInstance.
        callback_ = (IAnnouncer) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	 
    	Dialog dialog = null;

    	// id_ is kept in a field so the button and cancel listeners can read it later.
    	id_ = getArguments().getInt("id");

    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	// If inflation yields null, no dialog is built and onCreateDialog returns null.
    	View layout = inflater.inflate(R.layout.announcement_full_msg, null);

    	if (layout != null) {

    		setText(getArguments().getString("title"), (TextView) layout.findViewById(R.id.announcement_title));
    		setText(getArguments().getString("news"),  (TextView) layout.findViewById(R.id.announcement_news));
    		setImage(getArguments().getString("img"),  (ImageView)layout.findViewById(R.id.announcement_img));

    		AlertDialog.Builder alert;
    		
    	    // The themed builder constructor exists only from Honeycomb on. Older versions use the
    	    // default dialog theme.
    	    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
    	    	alert = new AlertDialog.Builder(getActivity(), R.style.Announcement);
    	 	} else { 
    	 		alert = new AlertDialog.Builder(getActivity());
    	 	}
    		
		    dialog = alert.setView(layout)
		    	.setPositiveButton(R.string.global_ok,
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	// cancel() also fires the cancel listener below, so that listener also
			            	// marks the id as read.
			            	dialog.cancel();
		    				AnnouncementSettings.getInstance(getActivity()).setAsRead(id_);
		    				callback_.finishedRead(id_);
			            }
			        })
		        .setOnCancelListener(new DialogInterface.OnCancelListener() {
		        	@Override
		        	public void onCancel(DialogInterface dialog) {
	    				// A cancel such as a back press marks the announcement read but does not
	    				// notify the callback.
	    				AnnouncementSettings.getInstance(getActivity()).setAsRead(id_);
		        	}
		        })
			.create();
		    
    	}
    	
        return dialog;
    }

    private void setText(String str, TextView textview) {
    	
    	// A null string hides the view instead of showing empty text.
    	if (str == null) {
    		textview.setVisibility(TextView.GONE);
    	}
    	else {
    		textview.setText(str);
    	}		
    }
    
    /**
     * Resizes the image to the intrinsic size of the drawable the layout already gives the view.
     * It falls back to empty_img when the string is null or empty, or when it does not decode to a
     * bitmap. If the view has no drawable, nothing changes.
     */
    private void setImage(String strb64, ImageView imgview) {
    	
    	if (imgview.getDrawable() != null && imgview.getContext() != null) { 

    		int scaledWidth  = imgview.getDrawable().getIntrinsicWidth(); 
    		int scaledHeight = imgview.getDrawable().getIntrinsicHeight();
    		
    		Bitmap scaledBmp;
	    	
	    	if (strb64 == null || strb64.length() == 0) {
	    		// no image given, fall back to the empty image
	    	}
	    	else {

		        // Base64.decode throws IllegalArgumentException on malformed input.
		        // decodeByteArray returns null for bytes that are not an image, which falls
		        // through to the placeholder.
		        byte[] imageAsBytes = Base64.decode(strb64.getBytes(), Base64.NO_WRAP);
		        Bitmap bImage = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
		    	
		    	if (bImage != null) {

		    		// The aspect ratio is not kept. For example, a 400x300 image shown on a 120x80
		    		// drawable is stretched to exactly 120x80.
		    		scaledBmp = Bitmap.createScaledBitmap(bImage, scaledWidth, scaledHeight, false); 
		    		imgview.setImageBitmap(scaledBmp);
		    		imgview.setScaleType(ImageView.ScaleType.FIT_XY);
		    		
		    		return;
		    	}
		    	
	    	}
	    	
	    	// Reached when no image was given or the image failed to decode.
	    	int drawable = R.drawable.empty_img;
	    	
	    	Resources res = imgview.getContext().getResources();
	    	Bitmap src = BitmapFactory.decodeResource(res, drawable); 
	    	scaledBmp = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, false); 
    		imgview.setImageBitmap(scaledBmp);
    		imgview.setScaleType(ImageView.ScaleType.FIT_XY);
    	}
    	
    }
    
}
