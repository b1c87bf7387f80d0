/*
 * Loads every radio from getRadios() into the static list Constant.itemsRadios. They are shown in
 * a one- or two-column staggered grid, chosen by AdsPref's list/grid mode. The adapter is also
 * published as Constant.adapterRadio, so code in other classes can reach the adapter of the latest
 * view. A tap plays from the full list, and the overflow button opens MainActivity's bottom sheet
 * with that radio. The package-level showMessage is what the other list fragments call to set
 * their status text.
 */
package com.calnonix.tvdominicana.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.adapters.AdapterRadio;
import com.calnonix.tvdominicana.callbacks.CallbackRadio;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.rests.RestAdapter;
import com.calnonix.tvdominicana.utils.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Explore page: the radios of getRadios(), kept in Constant.itemsRadios and shown by
 * Constant.adapterRadio, which MainActivity's toolbar search filters. A tap plays the radio.
 */
public class FragmentRadio extends Fragment {

    private Call<CallbackRadio> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        MainActivity activity = (MainActivity) requireActivity();
        TextView message = view.findViewById(R.id.txt_message);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Only the exact value "on" gives two columns; every other value gives one.
        int columns = new AdsPref(activity).getListGridMode().equals("on") ? 2 : 1;
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));

        // The list is static and outlives the view. Clearing it before the new adapter takes it
        // keeps radios from an earlier view out of this one.
        Constant.itemsRadios.clear();
        AdapterRadio adapter = new AdapterRadio(activity, recyclerView, Constant.itemsRadios);
        // Overwritten on every onCreateView, so it always refers to the adapter of the newest
        // view.
        Constant.adapterRadio = adapter;
        recyclerView.setAdapter(adapter);
        // The tapped radio may be one of a search result: the queue is the whole list.
        adapter.setOnItemClickListener((v, obj, position) ->
                activity.onItemRadioClick(Constant.itemsRadios, Constant.itemsRadios.indexOf(obj)));
        // Only the radio is passed to showBottomSheet; the position is not used.
        adapter.setOnItemOverflowClickListener((v, obj, position) -> activity.showBottomSheet(obj));

        call = RestAdapter.createAPI().getRadios();
        call.enqueue(new Callback<CallbackRadio>() {
            @Override
            public void onResponse(Call<CallbackRadio> call, Response<CallbackRadio> response) {
                CallbackRadio resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    // The posts are passed to the adapter, which was built over
                    // Constant.itemsRadios.
                    adapter.insertData(resp.posts);
                    showMessage(message, resp.posts.isEmpty() ? R.string.no_data_found : 0);
                } else {
                    showMessage(message, R.string.failed_text);
                }
            }

            @Override
            public void onFailure(Call<CallbackRadio> call, Throwable t) {
                // Skips the failure that onDestroyView's cancel() produces.
                if (!call.isCanceled()) showMessage(message, R.string.failed_text);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        call.cancel();
        super.onDestroyView();
    }

    // 0 hides the message.
    static void showMessage(TextView message, int text) {
        // Visibility is set first, and text only for a non-zero id, because setText(0) would look
        // up a resource that does not exist. For example, showMessage(message, 0) hides the view
        // and leaves the old text in place.
        message.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) message.setText(text);
    }

}
