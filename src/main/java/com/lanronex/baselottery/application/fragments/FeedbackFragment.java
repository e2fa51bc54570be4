/*
 * Collects a rating, an email and a message on a popup and sends them with FeedbackAsyncTask,
 * which reports back through feedbackResult. Each rating button builds a FeedbackData from the
 * current text fields and its own tag and stores it in data_, which sendFeedback then hands to the
 * task, so data_ must be set before sending. The Good button always sends and offers to open the
 * store page to rate the app, while Average and Bad first check that the form is filled. On
 * success the popup closes; on failure an error dialog is shown.
 */
package com.lanronex.baselottery.application.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.MainActivity;
import com.lanronex.baselottery.application.asynctask.FeedbackAsyncTask;
import com.lanronex.baselottery.application.asynctask.IFeedbackAsyncTask;
import com.lanronex.baselottery.application.containers.FeedbackData;

import java.util.Locale;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener, IFeedbackAsyncTask {

    /**
     * Last feedback built by a rating button; replaced on every tap and read by sendFeedback.
     */
    private FeedbackData data_;
    
    @Override
    public int screenLocation() {        
        return SCREEN_LOCATION_POPUP;
    }
    
    @Override
    public String getNameTag() {        
        return "Feedback";
    }
    
    @Override
    public int getLayout() {        
        return R.layout.feedback;
    }
    
    @Override
    public void isDestroying() {
        // Not needed for this screen
    }
    
    @Override
    public void setViewData(View view) {

        Button bt = (Button) view.findViewById(R.id.feedback_back);
        
        bt.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View view) {
                view.setEnabled(false);
                ((MainActivity) getActivity()).backScreen();
            }
            
        });
        
        bt = (Button) view.findViewById(R.id.feedback_good);
        // The tag text is passed as the rating in FeedbackData, so each button sends its own tag:
        // Good, Average or bad.
        bt.setTag("Good");
        
        bt.setOnClickListener(new View.OnClickListener() {
            // Unlike Average and Bad, this path does not check isDataFilled before sending.
            public void onClick(View view) {
                // Set the feedback data within the object, so it will be reachable
                // when we send the feedback.
                data_ = new FeedbackData(((EditText) getView().findViewById(R.id.feedback_email)).getText().toString(),
                                                      ((EditText) getView().findViewById(R.id.feedback_editText)).getText().toString(),
                                                      (String) view.getTag(),
                                                      getResources().getString(R.string.app_name),
                                                      Locale.getDefault().getDisplayCountry());
                
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.feedback_thank_you))
                .setMessage(getResources().getString(R.string.feedback_thank_you_msg))
                .setPositiveButton(R.string.global_yes, new DialogInterface.OnClickListener() {
                    // Yes sends the feedback and then opens the store so the user can rate the
                    // app.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        sendFeedback();
                        btnRateAppOnClick();
                    }   
                })
                .setNegativeButton(R.string.global_no, new DialogInterface.OnClickListener() {
                    // No only sends the feedback.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        sendFeedback();
                    }   
                })
                .create();
                alertDialog.show();
            }
        });
        
        // Average and Bad share this fragment's onClick.
        bt = (Button) view.findViewById(R.id.feedback_average);
        bt.setTag("Average");
        bt.setOnClickListener(this);
        
        bt = (Button) view.findViewById(R.id.feedback_bad);
        bt.setTag("bad");
        bt.setOnClickListener(this);
    }

    /**
     * Try to start the communication with Google Play to rate an App.
     * @param aIntent the Intent what we will send to Google Play.
     * @return true if it is successful, otherwise false.
     */
    private boolean MyStartActivity(Intent aIntent) {
        
        // startActivity throws ActivityNotFoundException when no installed app handles the intent;
        // that becomes false so the caller can try another address.
        boolean result = true;
        
        try
        {
            startActivity(aIntent);
        } catch (ActivityNotFoundException e)
        {
            result = false;
        }
        
        return result;
    }
    
    public void btnRateAppOnClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries the market scheme first; this app's package name picks the page.
        intent.setData(Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName()));
        
        if(!MyStartActivity(intent))
        {
            // Falls back to the web address; the same intent object is reused with new data.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
                    getActivity().getApplicationContext().getPackageName()));
            
            if (!MyStartActivity(intent))
            {
                // When no app handles either address, a short toast tells the user.
                Toast.makeText(getActivity(), getResources().getString(R.string.base_google_play_not_installed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the fields from getView at click time, so the latest typed text is used; the tag
        // of the tapped button gives the rating.
        data_ = new FeedbackData(((EditText) getView().findViewById(R.id.feedback_email)).getText().toString(),
                                              ((EditText) getView().findViewById(R.id.feedback_editText)).getText().toString(),
                                              (String) v.getTag(),
                                              getResources().getString(R.string.app_name),
                                              Locale.getDefault().getDisplayCountry());
        
        // Missing data only shows an OK dialog; nothing is sent and the user can fix the form and
        // tap again.
        if (!data_.isDataFilled()) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
            .setTitle(getResources().getString(R.string.feedback_missing_info))
            .setMessage(getResources().getString(R.string.feedback_missing_info_msg))
            .setPositiveButton(R.string.global_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }   
            })
            .create();
            alertDialog.show();
        } else {
            sendFeedback();
        }
    }
    
    /**
     * Sending the entered feedback data to the server.
     */
    public void sendFeedback() {
        // Sends whatever data_ holds, so a rating button must have set it; the view is passed to
        // the task and this fragment gets the result through feedbackResult.
        FeedbackAsyncTask feedbackTask = new FeedbackAsyncTask(getActivity(),
                                                                                data_,
                                                                                getView(),
                                                                                this);
        feedbackTask.execute();
    }

    @Override
    public void feedbackResult(boolean result) {
        // The task can finish after the fragment has left its activity, when getActivity returns
        // null; then no dialog is shown.
        if (getActivity() != null) {
            if (result) {
                // On success, OK closes the dialog and leaves the feedback screen through
                // backScreen.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.base_feedback))
                .setMessage(getResources().getString(R.string.feedback_sent))
                .setPositiveButton(R.string.global_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        ((MainActivity) getActivity()).backScreen();
                    }   
                })
                .create();
                alertDialog.show();
            } else {
                // On failure, the screen stays open so the user can try again.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.base_feedback))
                .setMessage(getResources().getString(R.string.feedback_error))
                .setPositiveButton(R.string.global_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }   
                })
                .create();
                alertDialog.show();
            }
        }
    }

}
