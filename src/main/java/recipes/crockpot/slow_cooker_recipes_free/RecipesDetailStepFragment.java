/*
 * Shows one recipe's full details with a heart for liking it. onCreateView takes the user id from
 * preferences and the recipe id from the "Recipes_id" argument. It keeps the content hidden behind
 * a spinner, wires the back arrow and heart, and starts GetRecipesData. That task's onPostExecute
 * fills the image, texts and heart and then shows the content. The heart's listener starts
 * SetLikeRecipesData or SetUnLikeRecipesData, which toast only on failure. All three tasks leave
 * their reply in the shared Responce field. This screen marks the bottom bar's first item and does
 * not change the bar's visibility.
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

public class RecipesDetailStepFragment extends Fragment {
    /**
     * Raw reply of the latest web call. All three tasks write it on their worker thread and read
     * it in their own onPostExecute.
     */
    public String Responce = "";
    public TextView tv_Process,tv_ingredients,tv_recipe_name;
    public View view;
    public String UserID="";
    public ImageView img_recipe,img_back;
    public ProgressBar progressBar_center;
    public LinearLayout l_detail;
    /**
     * Read from the "Recipes_id" argument. It is used for the load and for every like or unlike
     * sent from this screen.
     */
    public int Recipes_id;
    public LikeButton likeButton;

    /**
     * Leaves the arguments bundle empty, so getInt("Recipes_id") later yields 0 and the screen
     * requests recipe 0.
     */
    public static RecipesDetailStepFragment newInstance(String param1, String param2) {
        RecipesDetailStepFragment fragment = new RecipesDetailStepFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RecipesDetailStepFragment() {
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
            // "100" is used when no user id has been saved. It is read once per view and passed to
            // every task started here.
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

            // The content is hidden until GetRecipesData finishes. Its onPostExecute makes it
            // visible on every path while the fragment is attached.
            progressBar_center.setVisibility(View.VISIBLE);
            l_detail.setVisibility(View.GONE);


            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns to the previous back-stack entry. The null check covers a fragment
                    // that is no longer attached.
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
                        // A new task runs for each toggle. The heart is never reset from the
                        // reply, so the user's choice stays visible even when the request fails.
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
            // The listeners and this load read the same Recipes_id and UserID fields, so every
            // request from this screen targets the loaded recipe.
            new GetRecipesData(0,Recipes_id,UserID).execute();
            BottomNavigationView navigation = getActivity().findViewById(R.id.nv);
            // Marks the bottom bar's first item (index 0). The bar's visibility and position are
            // left as they are.
            navigation.getMenu().getItem(0).setChecked(true);
            return view;
        } catch (Exception e) {
            return this.view;
        }
    }


    /**
     * Loads one recipe by id for the current user and fills the detail views from the reply.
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
            // Worker-thread step: it stores the reply only. Views are touched in onPostExecute on
            // the main thread.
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
                // A null reply or the exact text "100" counts as failure. The content is still
                // revealed after this branch, with the views left as laid out.
                if (Responce == null || Responce.equals("100")) {
                    Toast.makeText(getActivity(), "Check Your Internet !!!", Toast.LENGTH_LONG).show();
                } else {
                    // Wrapping turns the expected array into an object's "story" field, for
                    // example [{"id":"9"}] into {"story":[{"id":"9"}]}. A reply that is not an
                    // array makes getJSONArray throw into the catch.
                    Responce="{\"story\":"+Responce+"}";
                    JSONObject jsonResponce = new JSONObject(Responce);
                    JSONArray jsonMainNode = jsonResponce.getJSONArray("story");
                    // Every element writes to the same views, so the last element decides what is
                    // shown. An empty array leaves the layout's own contents.
                    for (int i=0;i<jsonMainNode.length();i++){
                        JSONObject curr = jsonMainNode.getJSONObject(i);
                        // An empty "img" shows the list_img_no drawable, found by name at run
                        // time. A non-empty name is appended to the image base address and loaded
                        // with Glide.
                        if (curr.getString("img").equals("")){
                            int image = getActivity().getResources().getIdentifier("list_img_no", "drawable", getActivity().getPackageName());
                            img_recipe.setImageResource(image); }
                        else {
                            String path="http://www.recipe-images.example/img_recipe_123/";
                            path+=curr.getString("img");
                            // Shows a thumbnail at 0.8 of the target size, cross-fades to the full
                            // image, and caches both the original and resized results on disk.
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
                        // "0" clears the heart; every other value sets it. Missing keys make
                        // getString throw and end in the catch, which still reveals the content.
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
     * Sends a like for the recipe and user captured at creation. A successful reply changes
     * nothing on screen.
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
                // Only failure is checked: null or "100" shows the toast. Any other reply is taken
                // as success without being parsed.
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
     * Removes the like for the captured recipe and user, with the same failure-only toast as
     * SetLikeRecipesData.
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
