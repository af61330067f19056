/*
 * Binds entries to rows from recipes_popular_list_row, showing a title and one image per row. A
 * blank image name falls back to the list_img_no drawable, and any other name is fetched from a
 * fixed remote folder by Glide. The caller's list is shared, not copied, so changes to it need a
 * notify before they show.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class Adapter_Recipes_RecycleView_popular extends RecyclerView.Adapter<Adapter_Recipes_RecycleView_popular.MyViewHolder> {

    private List<Adapter_Recipes_List_Home> RecipesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_cat_name;
        public ImageView img_recipe;

        public MyViewHolder(View view) {
            super(view);
            img_recipe = view.findViewById(R.id.img_recipe);
            tv_cat_name = view.findViewById(R.id.tv_cat_name);

        }
    }


    public Adapter_Recipes_RecycleView_popular(List<Adapter_Recipes_List_Home> RecipesList) {
        this.RecipesList = RecipesList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recipes_popular_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Adapter_Recipes_List_Home recipe = RecipesList.get(position);
        Context context = holder.img_recipe.getContext();

        // Only a non-empty name triggers a download; an empty one uses the drawable bundled with
        // the app.
        if (recipe.getImg_name().equals("")) {
            int id = context.getResources().getIdentifier("list_img_no", "drawable", context.getPackageName());
            holder.img_recipe.setImageResource(id);
        } else {
            // The name is joined to the folder without encoding. For example, "b.png" loads
            // ".../img_recipe_123/b.png".
            String img = "http://www.images.example/img_recipe_123/" + recipe.getImg_name();
            // The 0.9f thumbnail shows a 90% size version first, slightly larger than in the
            // second adapter. Caching with ALL stores both the original and the resized image.
            Glide.with(context)
                    .load(img)
                    .thumbnail(0.9f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img_recipe);
        }

        holder.tv_cat_name.setText(recipe.getTitle_Recipes());
    }

    @Override
    public int getItemCount() {
        return RecipesList.size();
    }
}
