/*
 * Lists the player's own offices that are up for sale and lets them change the price or cancel a
 * listing. onCreate reads the player id and office ids from the arguments, and onCreateView calls
 * loadData only for a nonzero id. loadData fetches every office for sale and keeps those whose id
 * is in officeIds. A list tap opens a choice dialog that leads to changePriceDialog or
 * cancellSelldialog. These call changePrice or cancelSell, which send one request each and call
 * loadData again on success, so the shared arrayListSales always matches what the list shows.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.R;
import com.privonia.adapter.ListAdapterBuildingSales;
import com.privonia.custom.NetworkConnection;
import com.privonia.service.building.ApiServiceBuilding;
import com.privonia.service.building.RetrofitClientBuilding;
import com.privonia.service.building.sales.ModelBuildingForSale;
import com.privonia.service.building.sales.ModelCancelSellOfficeResult;
import com.privonia.service.building.sales.ModelOfficeSalesList;
import com.privonia.service.building.sales.ModelUpdateSellOfficeResult;
import com.privonia.ui.EdittextMicrogramma;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMySaleOffices extends Fragment {

    private ListView listView;
    /**
     * Rows shown in the list; after each load it is replaced by the filtered list, so a clicked
     * position i picks the same object the adapter drew.
     */
    private ArrayList<ModelBuildingForSale> arrayListSales;
    /**
     * 0 means no player id was passed; onCreateView and loadData both refuse to load while it is
     * 0.
     */
    private int userid=0;
    private RelativeLayout relativeLayout;
    /**
     * Ids of offices to show; a sale is listed only if its id is here, and when this is null no
     * sale is listed.
     */
    private ArrayList<Integer> officeIds;
    private FragmentSaleOffices.OnFragmentInteractionListener mListener;

    public FragmentMySaleOffices() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments userid stays 0 and officeIds stays null, so nothing is loaded.
        if (getArguments() != null) {
            userid=getArguments().getInt("playerid");
            officeIds=getArguments().getIntegerArrayList("officeids");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View myFragmentView = inflater.inflate(R.layout.fragment_fragment_sale_offices, container, false);
        listView=myFragmentView.findViewById(R.id.list);
        relativeLayout=myFragmentView.findViewById(R.id.fragment_fragment_sale_offices);
        arrayListSales=new ArrayList<>();

        if(userid==0){
            Toast.makeText(getActivity(),"User primary value is wrong !",Toast.LENGTH_SHORT).show();
        }else {
            loadData();
        }

        // Opens the action chooser for the tapped row; i is captured and later read from
        // arrayListSales, which holds the filtered rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int i, long id) {

                MaterialDialog dialog=new MaterialDialog.Builder(getActivity())
                        .title("Choose")
                        .items(R.array.dialog_items_sales_office)
                        .itemsCallbackSingleChoice(
                                -1, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                        // which is the position in
                                        // R.array.dialog_items_sales_office: 0 edits the price, 1
                                        // cancels the sale, and any other position does nothing.
                                        switch (which) {
                                            case 0: {
                                                changePriceDialog(arrayListSales.get(i).getId(),
                                                        arrayListSales.get(i).getPrice());
                                                break;
                                            }
                                            case 1: {
                                                cancellSelldialog(arrayListSales.get(i).getId());
                                                break;
                                            }

                                        }
                                        return true;
                                    }
                        }).positiveText("Done")
                        .show();


            }
        });



        return myFragmentView;

    }
    /**
     * Shows an editable price field prefilled with the current price; Done parses it and calls
     * changePrice, Cancel just closes.
     */
    private void changePriceDialog(final int id, long text){
        MaterialDialog dialog=new MaterialDialog.Builder(getActivity())
                .title("Change")
                .positiveText("Done") //наименование кнопки
                .negativeText("Cancel")
                .customView(R.layout.custom_alert_dialog_officeprice, true) //кастомный вью лейаут
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        EdittextMicrogramma t=dialog.getCustomView().findViewById(R.id.edit_farmname);
                        int price;
                        // Parsing as int means "1500" sends 1500, while an empty field, text, or a
                        // number above 2147483647 throws and the method returns without a request.
                        try {
                            price=Integer.parseInt(  t.getText().toString());
                        } catch (NumberFormatException e) {
                            // empty or non-numeric price: nothing to send
                            return;
                        }
                        changePrice(id,price);

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).build();
        // The custom view is taken from the built but not yet shown dialog so the field already
        // holds the old price when it appears.
        View view = dialog.getCustomView(); //инстанцируем данный лейаут
        EdittextMicrogramma t=view.findViewById(R.id.edit_farmname);
        // Concatenating with "" turns the long price into its decimal text, e.g. 1200 becomes
        // "1200".
        t.setText(""+text);
        dialog.show();
    }
    /**
     * Asks for confirmation; only "Yes" triggers cancelSell, and "No" closes the dialog with no
     * request.
     */
    private void cancellSelldialog(final int id){
        new MaterialDialog.Builder(getActivity())
                .title("Cancel")
                .content("Are you sure you want to cancel?")
                .positiveText("Yes")
                .negativeText("No")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        cancelSell(id);

                    }
                })

                .show();
    }

    /**
     * Shows a progress dialog the user cannot dismiss, sends the new price for office id, and
     * reloads the list when the server reports success.
     */
    private void changePrice(int id,int price){
        final MaterialDialog builder=new MaterialDialog.Builder(getActivity())
                .title("Connecting")
                .content("Please wait")
                .progress(true, 0)
                .cancelable(false)
                .show();
        final ApiServiceBuilding apiService=RetrofitClientBuilding.getApiService();
        Call<ModelUpdateSellOfficeResult> call=apiService.updateSellOffice(id,price);
        call.enqueue(new Callback<ModelUpdateSellOfficeResult>() {
            @Override
            public void onResponse(Call<ModelUpdateSellOfficeResult> call, Response<ModelUpdateSellOfficeResult> response) {
                // A null activity means the fragment is detached, so the callback stops before
                // touching views or resources.
                if (getActivity() == null) return;
                builder.dismiss();
                // Only HTTP 200 reads the body's result flag: true shows a snackbar and reloads,
                // false shows an error snackbar, and any other code shows a toast.
                if(response.code()==200){

                    boolean res=response.body().getResult();
                    if(res){
                        new SnackBarMessage(relativeLayout,"Your sale was updated !").showMessage();
                        loadData();
                    }else {
                        new SnackBarMessage(relativeLayout,"Error Occured! Try Again ").showMessage();
                    }

                }else {
                    Toast.makeText(getActivity(),"Error !",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelUpdateSellOfficeResult> call, Throwable t) {
                if (getActivity() == null) return;
                // Dismisses only if the progress dialog is still on screen.
                if(builder.isShowing()){builder.dismiss();}
                Toast.makeText(getActivity(),"Data not received! Try Again",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same flow as changePrice, but asks the server to withdraw the sale with this id and reloads
     * on a true result.
     */
    private void cancelSell(int id){
        final MaterialDialog builder=new MaterialDialog.Builder(getActivity())
                .title("Connecting")
                .content("Please wait")
                .progress(true, 0)
                .cancelable(false)
                .show();
        final ApiServiceBuilding apiService=RetrofitClientBuilding.getApiService();
        Call<ModelCancelSellOfficeResult> call=apiService.cancelSellOffice(id);
        call.enqueue(new Callback<ModelCancelSellOfficeResult>() {
            @Override
            public void onResponse(Call<ModelCancelSellOfficeResult> call, Response<ModelCancelSellOfficeResult> response) {
                if (getActivity() == null) return;
                builder.dismiss();
                if(response.code()==200){

                    boolean res=response.body().getResult();
                    if(res){
                        new SnackBarMessage(relativeLayout,"Your sale was canceled !").showMessage();
                        loadData();
                    }else {
                        new SnackBarMessage(relativeLayout,"Error Occured! Try Again ").showMessage();
                    }

                }else {
                    Toast.makeText(getActivity(),"Error !",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelCancelSellOfficeResult> call, Throwable t) {
                if (getActivity() == null) return;
                if(builder.isShowing()){builder.dismiss();}
                Toast.makeText(getActivity(),"Data not received! Try Again",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Error dialog showing message whose button calls loadData again, used when the list request
     * fails or returns a non-200 code.
     */
    private void tryAgain(String message){
        MaterialDialog dialog=new MaterialDialog.Builder(getActivity())
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        loadData();

                    }
                })
                .build();

        View view = dialog.getCustomView();
        TextView t=view.findViewById(R.id.alert_text);
        t.setText(message);
        dialog.show();
    }


    /**
     * Checks are ordered: no connection shows the no-internet snackbar first, then a 0 userid
     * shows its own snackbar, and only then is the request sent.
     */
    private void loadData(){
        if(!new NetworkConnection(getActivity()).isConnected()){
            new SnackBarMessage(relativeLayout,getResources().getString(R.string.no_internet)).showMessage();
        }else if(userid==0){
            new SnackBarMessage(relativeLayout,"User value is empty !").showMessage();
        }else {
            final MaterialDialog builder=new MaterialDialog.Builder(getActivity())
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            final ApiServiceBuilding apiService=RetrofitClientBuilding.getApiService();
            Call<ModelOfficeSalesList> call=apiService.getOfficesForSaleList();
            call.enqueue(new Callback<ModelOfficeSalesList>() {
                @Override
                public void onResponse(Call<ModelOfficeSalesList> call, Response<ModelOfficeSalesList> response) {
                    if (getActivity() == null) return;
                    builder.dismiss();
                    if(response.code()==200){
                        // The full server list is read first so the empty-list snackbar reflects
                        // all offices for sale, not just the player's.
                        arrayListSales=response.body().get();

                        if(arrayListSales.size()==0){
                            new SnackBarMessage(relativeLayout,"No Office For Sale. Maybe later !").showMessage();
                        }
                        ArrayList<ModelBuildingForSale> datamodel=new ArrayList<>();

                        // Example: with officeIds [3, 7] and server ids 3, 5, 7, 9, only offices 3
                        // and 7 are kept.
                        if(officeIds!=null){
                            for (ModelBuildingForSale t:arrayListSales
                                    ) {
                                if(officeIds.contains(t.getId())){
                                    datamodel.add(t);
                                }
                            }
                        }
                        // item clicks index the shown list
                        arrayListSales=datamodel;

                        // A new adapter is built on every load, so the list always shows the
                        // latest filtered data.
                        ListAdapterBuildingSales adapter=new ListAdapterBuildingSales(getActivity(),R.layout.listview_item_offices,datamodel);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }else {

                        tryAgain("Error !");
                    }
                }

                @Override
                public void onFailure(Call<ModelOfficeSalesList> call, Throwable t) {
                    if (getActivity() == null) return;
                    if(builder.isShowing()){builder.dismiss();}
                    tryAgain("Data not received! Try Again");

                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Forwards uri to the listener only when one is set.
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
        // Dropping the listener on detach stops onButtonPressed from calling into a detached host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
