/*
 * Runs an AsyncTask that calls an AppConfig.SaveCall_back before starting, returns the string "1"
 * from its background step and only logs progress values.
 */
package com.example.qingzhou.Function;

import android.os.AsyncTask;
import android.util.Log;

public class MyAsyncTask extends AsyncTask<Integer, Integer, String> {

    AppConfig.SaveCall_back saveCall_back = null;

    public MyAsyncTask(AppConfig.SaveCall_back saveCall_back){
        this.saveCall_back = saveCall_back;
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the main thread before doInBackground, so the callback fires before
        // any background work starts.
        saveCall_back.succeed("异步处理","");
        Log.d("异步处理","onPreExecute");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int value = values[0];
        Log.d("异步处理","onProgressUpdate");
    }

    @Override
    protected String doInBackground(Integer... params) {
        return "1";
    }


    public class DelayOperator {
        public void delay() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
