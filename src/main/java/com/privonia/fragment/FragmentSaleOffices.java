/*
 * Shows the offices that other players are selling and lets the current player buy one. onCreate
 * reads the player id and the player's own office ids from the arguments; onCreateView either
 * warns when the id is 0 or calls loadData. loadData fetches the sale list with Retrofit, drops
 * the player's own offices and binds the rest to the ListView. Tapping a row opens a dialog with
 * its price, type and city, and confirming calls buy, which reloads the list after a successful
 * purchase. arrayListSales is shared by loadData and the click handler, so it must always hold the
 * same rows, in the same order, as the adapter.
 */
package com.privonia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.R;
import com.privonia.adapter.ListAdapterBuildingSales;
import com.privonia.custom.NetworkConnection;
import com.privonia.data.CityList;
import com.privonia.data.OfficeTypes;
import com.privonia.service.building.ApiServiceBuilding;
import com.privonia.service.building.RetrofitClientBuilding;
import com.privonia.service.building.sales.ModelBuildingForSale;
import com.privonia.service.building.sales.ModelBuyFromUserOfficeResult;
import com.privonia.service.building.sales.ModelOfficeSalesList;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass listing offices offered for sale by other players.
 */
public class FragmentSaleOffices extends Fragment {
    /**
     * Cleared in onDetach; onButtonPressed forwards to it only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * 0 means no player is known; loadData and buy both refuse to call the server while it is 0.
     */
    private int userid=0;

    private ListView listView;
    private RelativeLayout relativeLayout;
    /**
     * Rows currently shown, replaced after each successful load; the tapped position indexes
     * straight into it.
     */
    private ArrayList<ModelBuildingForSale> arrayListSales;
    /**
     * Ids of offices the player already owns, which are filtered out of the displayed list.
     */
    private ArrayList<Integer> officeIds;

    public FragmentSaleOffices() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when "playerid" is missing, which onCreateView then reports as a
            // wrong user value.
            userid = getArguments().getInt("playerid");
            officeIds=getArguments().getIntegerArrayList("officeids");
            // without the player's own ids there is nothing to leave out of the list
            if (officeIds == null) officeIds = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView= inflater.inflate(R.layout.fragment_fragment_sale_offices, container, false);

        listView=myFragmentView.findViewById(R.id.list);
        relativeLayout=myFragmentView.findViewById(R.id.fragment_fragment_sale_offices);

        // Starts empty so the click handler and loadData never meet a null list before the first
        // response arrives.
        arrayListSales=new ArrayList<ModelBuildingForSale>();

        // Without a player id the list is never fetched, so the view stays empty.
        if(userid==0){
            Toast.makeText(getActivity(),"User primary value is wrong !",Toast.LENGTH_SHORT).show();
        }else{
            loadData();
        }


        // The position is captured as final so the Buy callback acts on the same row that was
        // tapped, even though it runs later.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .positiveText("Buy")
                        .title("Buy Office")
                        .positiveColor(Color.parseColor("#CE212020"))
                        .customView(R.layout.custom_alert_dialog_sales, true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                               //buy
                               buy(arrayListSales.get(i).getId(),arrayListSales.get(i).getUserId(),userid,arrayListSales.get(i).getPrice());
                            }
                        })
                        .build();
                View view1 = dialog.getCustomView();
                TextView text1 = view1.findViewById(R.id.alert_text);
                // The type and city ids from the row are turned into readable names by OfficeTypes
                // and CityList before they are shown.
                text1.setText("Price:" + arrayListSales.get(i).getPrice() + " $"
                        +"\nType: "+new OfficeTypes(getActivity(),arrayListSales.get(i).getType()).get()
                        +"\nCity: "+new CityList().getCityByid(arrayListSales.get(i).getCity()));

                ImageView imageView=view1.findViewById(R.id.imageView911);
                imageView.setBackgroundResource(R.drawable.cityscape);
                dialog.show();


            }
        });

        return myFragmentView;
    }

    /**
     * The retry button always reruns loadData, even when the failure came from a purchase, so the
     * list is refreshed rather than the purchase repeated.
     */
    private void tryAgain(String text){
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        loadData();
                    }
                }).build();
        View view = dialog.getCustomView();
        TextView text1 = view.findViewById(R.id.alert_text);
        text1.setText(text);
        dialog.show();
    }

    /**
     * Checks connectivity first, then the player id, and only then shows a non-cancelable progress
     * dialog that each callback must dismiss.
     */
    private void buy(int id,int sellerid,int buyerid,long price){
        if(!new NetworkConnection(getActivity()).isConnected()){
            new SnackBarMessage(relativeLayout,getResources().getString(R.string.no_internet)).showMessage();
        }else{
            if(userid==0){
                new SnackBarMessage(relativeLayout,"User value is empty !").showMessage();
            }else {
                final MaterialDialog builder = new MaterialDialog.Builder(getActivity())
                        .title("Connecting")
                        .content("Please wait")
                        .progress(true, 0)
                        .cancelable(false)
                        .show();
                ApiServiceBuilding apiService = RetrofitClientBuilding.getApiService();
                Call<ModelBuyFromUserOfficeResult> call = apiService.buyNewOfficeFromPlayer(id,sellerid,buyerid,price);
                call.enqueue(new Callback<ModelBuyFromUserOfficeResult>() {
                    @Override
                    public void onResponse(Call<ModelBuyFromUserOfficeResult> call, Response<ModelBuyFromUserOfficeResult> response) {
                        // Responses can arrive after the fragment has left its activity; returning
                        // here keeps the callback from touching views or a null activity.
                        if (getActivity() == null) return;
                        builder.dismiss();
                        // Only status 200 is treated as having a body, and even then a false
                        // result counts as a failed purchase.
                        if (response.code() == 200) {
                            boolean res=response.body().getResult();
                            if(res){
                                new SnackBarMessage(relativeLayout,"New Office Bought !").showMessage();
                                // The list is fetched again from the server so the display
                                // reflects the state after the purchase.
                                loadData();
                            }else{
                                tryAgain("Error Occured! Try Again");
                                new SnackBarMessage(relativeLayout,"Error Occured! Try Again").showMessage();
                            }
                        } else {
                            tryAgain("Error !");
                            Toast.makeText(getActivity(), "Error !", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelBuyFromUserOfficeResult> call, Throwable t) {
                        if (getActivity() == null) return;
                        // Dismissed only if still showing, so a dialog that is already gone is not
                        // dismissed twice.
                        if(builder.isShowing()){
                            builder.dismiss();
                        }
                        tryAgain("Data not received! Try Again");
                    }
                });
            }
        }
    }

    /**
     * Same guard order as buy: connectivity, then player id, then a blocking progress dialog while
     * the sale list is requested.
     */
    private void loadData(){
        if(!new NetworkConnection(getActivity()).isConnected()){
            new SnackBarMessage(relativeLayout,getResources().getString(R.string.no_internet)).showMessage();
        }else{
            if(userid==0){
                new SnackBarMessage(relativeLayout,"User value is empty !").showMessage();
            }else {
                final MaterialDialog builder = new MaterialDialog.Builder(getActivity())
                        .title("Loading")
                        .content("Please wait... ")
                        .progress(true, 0)
                        .cancelable(false)
                        .show();
                ApiServiceBuilding apiService = RetrofitClientBuilding.getApiService();
                Call<ModelOfficeSalesList> call = apiService.getOfficesForSaleList();
                call.enqueue(new Callback<ModelOfficeSalesList>() {
                    @Override
                    public void onResponse(Call<ModelOfficeSalesList> call, Response<ModelOfficeSalesList> response) {
                        if (getActivity() == null) return;
                        builder.dismiss();
                        if (response.code() == 200) {
                            // The full server list replaces the shared list first and is narrowed
                            // to the displayed rows just below.
                            arrayListSales = response.body().get();

                            // An empty result still goes on to set an empty adapter, so rows from
                            // an earlier load are cleared.
                            if (arrayListSales.size() == 0) {
                                new SnackBarMessage(relativeLayout, "No Office For Sale. Maybe later !").showMessage();
                            }

                            // leave out the player's own offices
                            ArrayList<ModelBuildingForSale> datamodel=new ArrayList<ModelBuildingForSale>();
                            if(officeIds!=null) {
                                // For example, sale ids 5, 7 and 9 with officeIds [7] leave 5 and
                                // 9, so position 1 later maps to office 9.
                                for (ModelBuildingForSale s : arrayListSales) {
                                    if (!officeIds.contains(s.getId())) {
                                        datamodel.add(s);
                                    }
                                }
                            }
                            // keep the click positions in step with the shown list
                            arrayListSales = datamodel;

                            // A fresh adapter is built on every load instead of updating the old
                            // one.
                            ListAdapterBuildingSales adapter=new ListAdapterBuildingSales(getActivity(),R.layout.listview_item_offices,datamodel);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            tryAgain("Error !");
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelOfficeSalesList> call, Throwable t) {
                        if (getActivity() == null) return;
                        if(builder.isShowing()){
                            builder.dismiss();
                        }
                        tryAgain("Data not received! Try Again");
                    }
                });
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Forwards the uri only when a listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Callback contract for passing a uri from this fragment to a listener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
