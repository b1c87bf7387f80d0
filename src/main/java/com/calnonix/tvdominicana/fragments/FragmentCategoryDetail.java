/*
 * Shows one category's radios in a vertical list, titled from the category_name and radio_count
 * arguments. It fetches every post through getCategoryDetail() and keeps only those whose
 * category_name equals the argument. The kept radios are then given to the adapter with
 * insertData. The same ArrayList object is handed to the adapter and, with the tapped position, to
 * onItemRadioClick. The call is cancelled on destroy like the other list pages, and a failure
 * caused by that cancel shows nothing.
 */
package com.calnonix.tvdominicana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.adapters.AdapterRadio;
import com.calnonix.tvdominicana.callbacks.CallbackCategoryDetail;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.rests.RestAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One category's radios (arguments category_id, category_name, category_image, radio_count).
 * getCategoryDetail() names no category, and a radio names its category only by name: the answer
 * is narrowed to the radios of category_name here. A tap plays the radio.
 */
public class FragmentCategoryDetail extends Fragment {

    /**
     * Set in onCreateView and cancelled in onDestroyView.
     */
    private Call<CallbackCategoryDetail> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        MainActivity activity = (MainActivity) requireActivity();
        // Read once and captured by the response callback. If the argument is missing, name is
        // null: no radio's equals() matches it, and the page ends in no_data_found.
        String name = requireArguments().getString("category_name");
        TextView title = view.findViewById(R.id.txt_title);
        // radio_count is the figure passed in as an argument, not the number of radios kept after
        // filtering, so the two can differ.
        title.setText(getString(R.string.category_detail_title, name, requireArguments().getString("radio_count")));
        title.setVisibility(View.VISIBLE);
        TextView message = view.findViewById(R.id.txt_message);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        ArrayList<Radio> radios = new ArrayList<>();
        AdapterRadio adapter = new AdapterRadio(activity, recyclerView, radios);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((v, obj, position) -> activity.onItemRadioClick(radios, position));

        call = RestAdapter.createAPI().getCategoryDetail();
        call.enqueue(new Callback<CallbackCategoryDetail>() {
            @Override
            public void onResponse(Call<CallbackCategoryDetail> call, Response<CallbackCategoryDetail> response) {
                CallbackCategoryDetail resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    ArrayList<Radio> found = new ArrayList<>();
                    for (Radio radio : resp.posts) {
                        // Exact, case-sensitive match. For example, with posts in "Noticias" and
                        // "noticias" and name "Noticias", only the first kind is kept.
                        if (radio.category_name.equals(name)) found.add(radio);
                    }
                    adapter.insertData(found);
                    // Emptiness is judged on the filtered list. A full answer that holds no radio
                    // of this category still shows no_data_found.
                    FragmentRadio.showMessage(message, found.isEmpty() ? R.string.no_data_found : 0);
                } else {
                    FragmentRadio.showMessage(message, R.string.failed_text);
                }
            }

            @Override
            public void onFailure(Call<CallbackCategoryDetail> call, Throwable t) {
                if (!call.isCanceled()) FragmentRadio.showMessage(message, R.string.failed_text);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Also sends the call to onFailure, where isCanceled() suppresses the message.
        call.cancel();
        super.onDestroyView();
    }

}
