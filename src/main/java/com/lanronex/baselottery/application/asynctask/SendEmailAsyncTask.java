/*
 * Sends results by email through the RestFacade singleton on a background thread and reports the
 * outcome in a long toast. doInBackground makes the send call and then reads the facade's error
 * code into error_. onPostExecute compares that code with AppDefines.HTTP_NO_ERROR to pick the
 * sent or error message. onCancelled sets a flag that stops the toast from appearing.
 */
package com.lanronex.baselottery.application.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanronex.baselottery.R;
import com.lanronex.baselottery.application.AppDefines;
import com.lanronex.baselottery.application.api.RestFacade;
import com.lanronex.baselottery.application.containers.SendEmailData;

public class SendEmailAsyncTask extends AsyncTask<Void, Void, Void>{
    private int error_;
    private SendEmailData data_;
    private Context context_ = null;
    private boolean isCancelled=false;

    public SendEmailAsyncTask(Context ctx, SendEmailData data){
        super();
        context_=ctx;
        data_ = data;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(!isCancelled()){
            RestFacade facade = RestFacade.getInstance();
            facade.sendEmailWithResults(context_,data_);
            // Reads the error code from the same facade instance right after the send, for
            // onPostExecute to compare on the UI thread.
            error_=facade.getError();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if(!isCancelled){

            // Only an exact match with HTTP_NO_ERROR counts as sent; every other code shows the
            // error toast.
            if(error_ == AppDefines.HTTP_NO_ERROR){
                Toast.makeText(context_, R.string.send_email_sent, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(context_,R.string.send_email_error,Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask runs onCancelled instead of onPostExecute after a cancel, so this flag is the
        // one onPostExecute reads.
        isCancelled=true;
    }
}
