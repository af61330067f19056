/*
 * Acts as the launch screen: unless started with an EXIT extra set to true, it makes sure a random
 * user id is saved, then checks for a connected network. With a network it starts MainActivity
 * after 400 ms; without one it shows a dialog whose Ok button finishes the activity. The id is
 * kept as a string under UserID in the private Recipes_123 preferences, and "100" is read as "not
 * yet assigned".
 */
package recipes.crockpot.slow_cooker_recipes_free;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.security.SecureRandom;

public class SpleceScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splece_screen);

        Intent in=getIntent();
        // An intent with EXIT=true makes this screen finish at once, skipping the id and network
        // steps.
        if (in.getBooleanExtra("EXIT", false)) {
            finish();
        }
        else {

            SharedPreferences sp = getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);

            String UserID_Pref = sp.getString("UserID", "100");
            if (UserID_Pref.equals("100")) {

                SecureRandom ran = new SecureRandom();
                // nextInt(1000000) yields 0 to 999999, so the id is 5 to 1000004; a draw of 0
                // stores "5".
                int randNum = 5 + ran.nextInt(1000000);
                String randomp = Integer.toString(randNum);


                SharedPreferences.Editor editor = sp.edit();
                editor.putString("UserID", randomp);
                // commit writes synchronously, so the id is saved before MainActivity is started.
                editor.commit();

            }

            Boolean isInternetPresent = isNetworkAvailable();
            if (isInternetPresent) {
                // Internet Connection is Present

                final Handler handler = new Handler();
                // The Handler is created on the main thread, so the Runnable runs there after the
                // 400 ms delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(SpleceScreenActivity.this, MainActivity.class);
                        startActivity(intent);


                    }
                }, 400);


            } else {

                // Internet connection is not present
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("No Internet Connection");
                builder.setIcon(R.drawable.alert);
                builder.setMessage("You don't have internet connection");


                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }


        }



    }

    /**
     * True only when there is an active network that reports itself connected; it does not test
     * whether a server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
