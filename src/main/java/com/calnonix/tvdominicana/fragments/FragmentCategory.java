/*
 * Builds a three-column grid of categories, starting with an empty adapter that the asynchronous
 * getCategories() answer fills. A tap passes the category's id, name, image and radio count to
 * MainActivity.openCategoryDetail. Status text goes through the shared FragmentRadio.showMessage:
 * no_data_found, failed_text, or hidden. The pending call is kept in a field so onDestroyView can
 * cancel it, and the failure that this cancel triggers is ignored.
 */
package com.calnonix.tvdominicana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.adapters.AdapterHomeCategory;
import com.calnonix.tvdominicana.callbacks.CallbackCategory;
import com.calnonix.tvdominicana.models.Category;
import com.calnonix.tvdominicana.rests.RestAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Categories page: the categories of getCategories(); a tap opens that category's radios.
 */
public class FragmentCategory extends Fragment {

    /**
     * Replaced on each onCreateView before it is enqueued. onDestroyView cancels the call held
     * here.
     */
    private Call<CallbackCategory> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        MainActivity activity = (MainActivity) requireActivity();
        TextView message = view.findViewById(R.id.txt_message);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        // The grid is attached empty so the page lays out at once. setItems hands it the
        // categories when the answer arrives.
        AdapterHomeCategory adapter = new AdapterHomeCategory(activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, obj, position) ->
                activity.openCategoryDetail(obj.cid, obj.category_name, obj.category_image, obj.radio_count));

        call = RestAdapter.createAPI().getCategories();
        call.enqueue(new Callback<CallbackCategory>() {
            @Override
            public void onResponse(Call<CallbackCategory> call, Response<CallbackCategory> response) {
                CallbackCategory resp = response.body();
                // A null body, as Retrofit gives for a non-2xx HTTP status, and any status other
                // than "ok" both end in failed_text.
                if (resp != null && resp.status.equals("ok")) {
                    adapter.setItems(resp.categories);
                    FragmentRadio.showMessage(message, resp.categories.isEmpty() ? R.string.no_data_found : 0);
                } else {
                    FragmentRadio.showMessage(message, R.string.failed_text);
                }
            }

            @Override
            public void onFailure(Call<CallbackCategory> call, Throwable t) {
                // Cancelling in onDestroyView also reaches onFailure. isCanceled() keeps that case
                // from writing a message into a view that is being torn down.
                if (!call.isCanceled()) FragmentRadio.showMessage(message, R.string.failed_text);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        call.cancel();
        super.onDestroyView();
    }

}
