/*
 * Shows the full details of one liked recipe and lets the user like or unlike it. onCreateView
 * reads the user id from shared preferences and the recipe id from the fragment arguments, hides
 * the detail layout behind a spinner and starts GetRecipesData, which fetches the recipe through
 * WebService on a background thread and then, on the main thread, fills the image, texts and heart
 * state. Toggling the heart starts SetLikeRecipesData or SetUnLikeRecipesData, which send the
 * change and toast on failure. All three tasks write the fragment's Responce field in the
 * background and read it back in their onPostExecute.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.like.LikeButton;
import com.like.OnLikeListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLikeRecipesDetailFragment extends Fragment {

    public View view;
    /**
     * Responce holds the raw reply of whichever task last wrote it; UserID comes from shared
     * preferences in onCreateView.
     */
    public String Responce = "", UserID = "";
    public TextView tv_recipe_name, tv_ingredients, tv_Process;
    public ProgressBar progressBar_center;
    public ImageView img_back;
    public ImageView img_recipe;
    public LinearLayout l_detail;
    public LikeButton likeButton;
    /**
     * Read from the "Recipes_id" argument, which the list fragment's click handler puts in the
     * Bundle.
     */
    public int Recipes_id;

    public MyLikeRecipesDetailFragment() {

    }

    /**
     * The returned fragment carries an empty Bundle, so onCreateView's getInt("Recipes_id") finds
     * no key and yields 0; callers that need a real recipe set the arguments themselves, as
     * MyLikeRecipesFragment does.
     */
    public static MyLikeRecipesDetailFragment newInstance(String param1, String param2) {
        MyLikeRecipesDetailFragment fragment = new MyLikeRecipesDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Any exception here, such as null arguments, returns whatever view was already assigned;
        // if it came after inflation, the screen is shown without listeners or data.
        try {

            view = inflater.inflate(R.layout.fragment_recipes_detail_step, container, false);

            SharedPreferences prefs = getActivity().getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);
            // When no UserID has been stored, the string "100" is used instead.
            this.UserID = prefs.getString("UserID", "100");

            Recipes_id = getArguments().getInt("Recipes_id");
            img_recipe = view.findViewById(R.id.img_recipe);
            img_back = view.findViewById(R.id.img_back);
            likeButton = view.findViewById(R.id.heart_button);
            tv_ingredients = view.findViewById(R.id.tv_ingredients);
            tv_Process = view.findViewById(R.id.tv_Process);
            tv_recipe_name = view.findViewById(R.id.tv_recipe_name);
            progressBar_center = view.findViewById(R.id.progressBar_center);
            l_detail = view.findViewById(R.id.l_detail);

            // The spinner stays up and the details stay hidden until GetRecipesData finishes.
            // Every exit path of its onPostExecute reverses both while the fragment is attached.
            progressBar_center.setVisibility(View.VISIBLE);
            l_detail.setVisibility(View.GONE);

            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getFragmentManager returns null once the fragment is detached, hence the
                    // check; popping returns to the list, which was put on the back stack when it
                    // opened this screen.
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null)
                        fragmentManager.popBackStack();
                }
            });

            // Each toggle starts a new task with the current recipe and user ids; any exception
            // thrown while starting it is swallowed.
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    try {
                        new SetLikeRecipesData(Recipes_id, UserID).execute();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    try {
                        new SetUnLikeRecipesData(Recipes_id, UserID).execute();
                    } catch (Exception e) {
                    }
                }
            });


            // The spinner shown above stays up until this task's onPostExecute runs.
            new GetRecipesData(0, this.Recipes_id, this.UserID).execute();

            // The bottom navigation is made visible and slid back to its resting position, and its
            // third item (index 2) is checked to match this screen; if the activity has no view
            // with this id, the outer catch still returns the inflated view.
            final BottomNavigationView nv = getActivity().findViewById(R.id.nv);
            nv.setVisibility(View.VISIBLE);
            nv.animate().translationY(0);

            nv.getMenu().getItem(2).setChecked(true);

            return view;
        } catch (Exception ex) {
            return this.view;
        }
    }


    private class SetUnLikeRecipesData extends
            AsyncTask<Void, Void, Void> {

        private int Recipes_id_this;
        private String UserID_this;

        /**
         * The ids are copied at construction, so the request uses the values current when the
         * heart was toggled.
         */
        private SetUnLikeRecipesData(int Recipes_id_this, String UserID_this) {
            this.Recipes_id_this = Recipes_id_this;
            this.UserID_this = UserID_this;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            WebService wb = new WebService();
            // Runs off the main thread; the reply is only stored here and judged in onPostExecute.
            Responce = wb.set_UnLike_Recipes_data(this.Recipes_id_this, this.UserID_this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                // The fragment has left its activity: there is no screen to update or toast on.
                return;
            }
            try {
                // A null reply or the string "100" counts as failure and shows a toast; any other
                // reply is accepted silently.
                if (Responce == null || Responce.equals("100")) {
                    Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }

        }
    }

    private class SetLikeRecipesData extends
            AsyncTask<Void, Void, Void> {

        private int Recipes_id_this;
        private String UserID_this;

        /**
         * Same shape as SetUnLikeRecipesData, but it calls the like endpoint.
         */
        private SetLikeRecipesData(int Recipes_id_this, String UserID_this) {
            this.Recipes_id_this = Recipes_id_this;
            this.UserID_this = UserID_this;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            WebService wb = new WebService();
            Responce = wb.set_Like_Recipes_data(this.Recipes_id_this, this.UserID_this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                // The fragment has left its activity: there is no screen to update or toast on.
                return;
            }
            try {
                // Failure is judged exactly as in SetUnLikeRecipesData: null or "100" toasts,
                // anything else passes silently.
                if (Responce == null || Responce.equals("100")) {
                    Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }

        }
    }


    private class GetRecipesData extends
            AsyncTask<Void, Void, Void> {

        private int NowLastGroup;
        private int Recipes_id_this;
        private String UserID_this;

        private GetRecipesData(int NowLastGroup_this, int Recipes_id_this, String UserID_this) {
            this.NowLastGroup = NowLastGroup_this;
            this.Recipes_id_this = Recipes_id_this;
            this.UserID_this = UserID_this;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            WebService wb = new WebService();
            // Stored in the shared Responce field, which the like tasks also write, and read back
            // in onPostExecute.
            Responce = wb.get_Recipes_data(this.Recipes_id_this, this.UserID_this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                // The fragment has left its activity: there is no screen to update or toast on.
                return;
            }
            try {

                // Null or "100" skips parsing and shows the toast, but the spinner is still hidden
                // and the layout shown below.
                if (Responce != null && !Responce.equals("100")) {

                    // The service returns a bare array; wrap it so it parses as an object
                    Responce = "{\"story\":" + Responce + "}";
                    JSONObject jsonResponce = new JSONObject(Responce);
                    JSONArray jsonMainNode = jsonResponce.getJSONArray("story");
                    // Every element writes the same views, so with several elements the last one
                    // is what stays on screen; an empty array leaves the layout's default contents
                    // and still reveals them.
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        if (jsonChildNode.getString("img").equals("")) {
                            // The placeholder drawable is looked up by name at run time;
                            // getIdentifier returns 0 when no such resource exists.
                            int resID = getActivity().getResources().getIdentifier("list_img_no", "drawable", getActivity().getPackageName());
                            img_recipe.setImageResource(resID);
                        } else {

                            String url = "http://www.recipe-images.example/img_recipe_123/" + jsonChildNode.getString("img");
                            // Glide first shows a thumbnail at 0.8 of full size, cross-fades to
                            // the full image and keeps both source and result in its disk cache.
                            Glide.with(getActivity())
                                    .load(url)
                                    .thumbnail(0.8f)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_recipe);
                        }


                        tv_recipe_name.setText(jsonChildNode.getString("recipesName"));
                        tv_ingredients.setText(jsonChildNode.getString("ingredients"));
                        tv_Process.setText(jsonChildNode.getString("process"));
                        // Only the exact string "0" means not liked; any other value, such as "1",
                        // sets the heart to liked.
                        if (jsonChildNode.getString("IsLikeByUSer").equals("0")) {
                            likeButton.setLiked(false);
                        } else {
                            likeButton.setLiked(true);
                        }

                    }

                } else {
                    Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
                }
                progressBar_center.setVisibility(View.GONE);
                l_detail.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                progressBar_center.setVisibility(View.GONE);
                l_detail.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }

        }
    }

}
