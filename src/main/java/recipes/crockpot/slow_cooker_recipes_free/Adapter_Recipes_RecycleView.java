/*
 * Binds a list of entries to rows inflated from recipes_list_row. Each row shows the entry's
 * title, its total, and a background picked by image name from the app's drawable resources. The
 * list is held by reference and its size is read on every query, so the owner adds entries to it
 * and then calls notifyDataSetChanged, as the home fragment does.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Adapter_Recipes_RecycleView extends RecyclerView.Adapter<Adapter_Recipes_RecycleView.MyViewHolder> {

    private List<Adapter_Recipes_List_Home> RecipesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_cat_name, tv_total;
        public LinearLayout img_recipe;

        public MyViewHolder(View view) {
            super(view);
            img_recipe = view.findViewById(R.id.img_recipe);
            tv_cat_name = view.findViewById(R.id.tv_cat_name);
            tv_total = view.findViewById(R.id.tv_total);
        }
    }


    public Adapter_Recipes_RecycleView(List<Adapter_Recipes_List_Home> RecipesList) {
        // Keeps the caller's list itself rather than a copy, so later additions appear once the
        // adapter is notified.
        this.RecipesList = RecipesList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while the row
        // still takes its layout parameters from parent.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recipes_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Adapter_Recipes_List_Home category = RecipesList.get(position);
        Context context = holder.img_recipe.getContext();
        // getIdentifier returns 0 when no drawable has that name, and a background resource of 0
        // clears the background. A name such as "slow_cooker_beef_301" resolves, but a file name
        // with an extension would leave the row without a picture.
        int id = context.getResources().getIdentifier(category.getImg_name(), "drawable", context.getPackageName());
        holder.img_recipe.setBackgroundResource(id);
        holder.tv_cat_name.setText(category.getTitle_Recipes());
        holder.tv_total.setText(category.getTotal());

    }

    @Override
    public int getItemCount() {
        return RecipesList.size();
    }
}
