/*
 * Shows one recipe's full details and lets the user like or unlike it. onCreateView reads the user
 * id from preferences and the recipe id from the arguments. It hides the content behind a spinner,
 * wires the back and heart buttons, and starts GetRecipesData. That task's onPostExecute fills the
 * image, name, ingredients, process and heart state, then reveals the content. Toggling the heart
 * starts SetLikeRecipesData or SetUnLikeRecipesData, which only report failures. Each task makes
 * its web call on a worker thread and leaves the reply in the shared Responce field for its own
 * onPostExecute to read.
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

public class PopularRecipesDetailFragment extends Fragment {
    /**
     * Raw reply of the latest web call. Every task's doInBackground writes it and that task's
     * onPostExecute reads it, so all three tasks share this one field.
     */
    public String Responce = "";
    public TextView tv_Process,tv_ingredients,tv_recipe_name;
    public View view;
    public String UserID="";
    public ImageView img_recipe,img_back;
    public ProgressBar progressBar_center;
    public LinearLayout l_detail;
    /**
     * Taken from the "Recipes_id" argument. PopularRecipesFragment sets that argument before
     * opening this screen.
     */
    public int Recipes_id;
    public LikeButton likeButton;

    /**
     * Both parameters are ignored and the bundle stays empty, so a fragment built here has no
     * "Recipes_id". Bundle.getInt then returns 0, and the screen requests recipe 0.
     */
    public static PopularRecipesDetailFragment newInstance(String param1, String param2) {
        PopularRecipesDetailFragment fragment = new PopularRecipesDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PopularRecipesDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If any setup step throws, the method returns the view inflated below, kept in the view
        // field, as far as it was set up.
        try {
            view = inflater.inflate(R.layout.fragment_recipes_detail_step,
                    container, false);

            SharedPreferences sp=getActivity().getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);
            // Falls back to "100" when no user id has been stored. The value read here is sent
            // with the load request and with every like or unlike request from this screen.
            UserID = sp.getString("UserID","100");
            Recipes_id=getArguments().getInt("Recipes_id");


            img_recipe = view.findViewById(R.id.img_recipe);
            img_back = view.findViewById(R.id.img_back);
            likeButton = view.findViewById(R.id.heart_button);
            tv_ingredients = view.findViewById(R.id.tv_ingredients);
            tv_Process = view.findViewById(R.id.tv_Process);
            tv_recipe_name = view.findViewById(R.id.tv_recipe_name);
            progressBar_center =  view.findViewById(R.id.progressBar_center);
            l_detail =  view.findViewById(R.id.l_detail);

            // The spinner shows while the content stays hidden. GetRecipesData swaps them once its
            // reply arrives.
            progressBar_center.setVisibility(View.VISIBLE);
            l_detail.setVisibility(View.GONE);


            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Popping the back stack returns to the screen that added this one with
                    // addToBackStack, such as the popular list. getFragmentManager returns null
                    // once the fragment is detached, hence the check.
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                    }
                }
            });

            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    try {
                        // Each toggle starts a new task. The heart keeps the state the user gave
                        // it whatever the server answers, and a failed request only shows a toast.
                        new SetLikeRecipesData(Recipes_id, UserID).execute();
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    try {
                        new SetUnLikeRecipesData(Recipes_id, UserID).execute();
                    } catch (Exception ignored) {

                    }
                }
            });
            // The listeners above and this load read the same Recipes_id and UserID fields, so
            // later toggles act on the recipe loaded here.
            new GetRecipesData(0,Recipes_id,UserID).execute();
            // Shows the bottom bar, slides it back to its resting position and marks its second
            // item (index 1), as the popular list does when it is shown again.
            BottomNavigationView navigation = getActivity().findViewById(R.id.nv);
            navigation.setVisibility(View.VISIBLE);
            navigation.animate().translationY(0);
            navigation.getMenu().getItem(1).setChecked(true);
            return view;
        } catch (Exception e) {
            return this.view;
        }
    }

    /**
     * Fetches one recipe by id for the current user and fills the detail views from the reply.
     */
    private class GetRecipesData extends AsyncTask<Void, Void, Void> {
        private int NowLastGroup;
        private int Recipes_id_this;
        private String UserID_this;

        private GetRecipesData(int NowLastGroup,int Recipes_id,String UserID) {
            this.NowLastGroup=NowLastGroup;
            this.Recipes_id_this=Recipes_id;
            this.UserID_this=UserID;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            WebService wb = new WebService();
            // Runs on a worker thread and only stores the reply. All view updates wait for
            // onPostExecute on the main thread.
            Responce = wb.get_Recipes_data(Recipes_id_this,UserID_this);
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
                // A null reply or the exact text "100" counts as a failed request. The code after
                // this branch still hides the spinner and shows the content, which is then left
                // empty.
                if (Responce == null || Responce.equals("100")) {
                    Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
                } else {
                    // The reply is expected to be a JSON array. Wrapping it lets it be read as a
                    // field of an object: for example, [{"id":"5"}] becomes
                    // {"story":[{"id":"5"}]}. Any other shape makes getJSONArray throw, and the
                    // catch handles it.
                    Responce="{\"story\":"+Responce+"}";
                    JSONObject jsonResponce = new JSONObject(Responce);
                    JSONArray jsonMainNode = jsonResponce.getJSONArray("story");
                    // Each element overwrites the same views, so with several elements the last
                    // one wins. With none, the views keep their layout contents and are shown as
                    // they are.
                    for (int i=0;i<jsonMainNode.length();i++){
                        JSONObject curr = jsonMainNode.getJSONObject(i);
                        // An empty image name shows the drawable named list_img_no, found by name
                        // in this app's package. Any other name is appended to the base address
                        // and loaded with Glide.
                        if (curr.getString("img").equals("")){
                            int image = getActivity().getResources().getIdentifier("list_img_no", "drawable", getActivity().getPackageName());
                            img_recipe.setImageResource(image); }
                        else {
                            String path="http://www.recipe-images.example/img_recipe_123/";
                            path+=curr.getString("img");
                            // Glide first shows a thumbnail at 0.8 of the target size, then
                            // cross-fades to the full image. It caches both the source and the
                            // resized results on disk.
                            Glide.with(getActivity())
                                    .load(path)
                                    .thumbnail(0.8f)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_recipe);
                        }
                        tv_recipe_name.setText(curr.getString("recipesName") );
                        tv_ingredients.setText(curr.getString("ingredients") );
                        tv_Process.setText(curr.getString("process") );
                        // Only "0" shows the heart as not liked. "1" or any other string shows it
                        // as liked. A missing key makes getString throw, which ends in the catch.
                        if (curr.getString("IsLikeByUSer").equals("0")){
                            likeButton.setLiked(false);
                        }
                        else {
                            likeButton.setLiked(true);
                        }
                    }
                }
                progressBar_center.setVisibility(View.GONE);
                l_detail.setVisibility(View.VISIBLE);
            }
            catch (Exception e){
                progressBar_center.setVisibility(View.GONE);
                l_detail.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Sends a like for one recipe and user. A successful reply changes nothing on screen.
     */
    private class SetLikeRecipesData extends AsyncTask<Void, Void, Void> {
        private int Recipes_id_this;
        private String UserID_this;

        private SetLikeRecipesData(int Recipes_id,String UserID) {
            this.Recipes_id_this=Recipes_id;
            this.UserID_this=UserID;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            WebService wb = new WebService();
            Responce = wb.set_Like_Recipes_data(Recipes_id_this,UserID_this);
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
                // Only failures are reported: a null reply or "100" shows the toast. Any other
                // reply is accepted without being read.
                if (Responce == null || Responce.equals("100")) {
                    Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e){
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Sends the removal of a like, with the same failure-only reporting as SetLikeRecipesData.
     */
    private class SetUnLikeRecipesData extends AsyncTask<Void, Void, Void> {
        private int Recipes_id_this;
        private String UserID_this;

        private SetUnLikeRecipesData(int Recipes_id,String UserID) {
            this.Recipes_id_this=Recipes_id;
            this.UserID_this=UserID;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            WebService wb = new WebService();
            Responce = wb.set_UnLike_Recipes_data(Recipes_id_this,UserID_this);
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
                if (Responce == null || Responce.equals("100")) {
                    Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();

                }
            }
            catch (Exception e){
                Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
