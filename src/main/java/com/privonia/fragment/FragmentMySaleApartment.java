/*
 * Lists a user's apartment sales and lets the user change a sale's price or cancel it. The
 * arguments supply the player id and the sale ids to keep. loadData fetches every sale, keeps
 * those whose id is in officeIds and binds them to the list. Tapping a row opens a choice dialog
 * that leads through changePriceDialog or cancellSelldialog to changePrice or cancelSell, and a
 * successful answer reloads the list. Each request shows a non-cancelable progress dialog that its
 * callback closes, and arrayListSales must stay the list bound to the adapter so row positions
 * match.
 */
package com.privonia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.privonia.service.building.sales.ModelApartmentSalesList;
import com.privonia.service.building.sales.ModelBuildingForSale;
import com.privonia.service.building.sales.ModelCancelSellApartmentResult;
import com.privonia.service.building.sales.ModelUpdateSellApartmentResult;
import com.privonia.ui.EdittextMicrogramma;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMySaleApartment extends Fragment {

    /**
     * 0 means no player id was passed; it blocks loading in onCreateView and again in loadData.
     */
    private int userid = 0;
    private OnFragmentInteractionListener mListener;
    private ListView listView;
    /**
     * Holds the sales currently bound to the list, so a tapped row's position indexes it directly.
     */
    private ArrayList<ModelBuildingForSale> arrayListSales;
    private RelativeLayout relativeLayout;
    /**
     * Sale ids to keep from the server's full list.
     */
    private ArrayList<Integer> officeIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, which the zero checks below treat as no
            // user.
            userid =  getArguments().getInt("playerid");
            // A missing "officeids" key leaves it null, and then no row is shown.
            officeIds = getArguments().getIntegerArrayList("officeids");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myFragmentView  = inflater.inflate(R.layout.fragment_fragment_my_sale_apartment, container, false);
        listView = myFragmentView.findViewById(R.id.list);
        // relativeLayout is the anchor for every snackbar in this fragment.
        relativeLayout = myFragmentView.findViewById(R.id.fragment_fragment_my_sale_apartment);

        // Starts empty so the field is not null before the first load answers.
        arrayListSales = new ArrayList<>();

        // Without a user id no request is sent and the list stays empty.
        if(userid == 0){
            Toast.makeText(getActivity(),"User primary value is wrong !",Toast.LENGTH_SHORT).show();
        }else{
            loadData();
        }


        // Row position i is captured for the dialog callback and read from arrayListSales when an
        // item is chosen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long l) {

                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .title("Choose")
                        .items(R.array.dialog_items_sales_office)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // which follows the order of dialog_items_sales_office: the first
                                // item changes the price, the second cancels the sale, and any
                                // other does nothing.
                                switch (which){
                                    case 0: changePriceDialog(arrayListSales.get(i).getId(),arrayListSales.get(i).getPrice()); break;
                                    case 1: cancellSelldialog(arrayListSales.get(i).getId());break;
                                    default: break;
                                }
                                return true;
                            }
                        })
                        .positiveText("Done")
                        .show();
            }
        });

        return  myFragmentView;
    }


    /**
     * Pre-fills the field with the current price. On Done the entered text is parsed as an int and
     * sent when it is one.
     */
    private void changePriceDialog(final int id, long text){

        // Built rather than shown so the custom field can be filled before the dialog appears.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Change")
                .positiveText("Done")
                .negativeText("Cancel")
                .customView(R.layout.custom_alert_dialog_officeprice, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EdittextMicrogramma text1 = dialog.getCustomView().findViewById(R.id.edit_farmname);
                        // Reads the field at click time, so the user's edit is sent, not the
                        // pre-filled value. An empty, non-numeric or too large price sends nothing.
                        int price;
                        try {
                            price = Integer.parseInt(text1.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        changePrice(id, price);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Cancel only closes the dialog.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).build();

        EdittextMicrogramma text1 = dialog.getCustomView().findViewById(R.id.edit_farmname);
        // Concatenation turns the long price into text, so 1500 becomes "1500".
        text1.setText("" + text);
        dialog.show();
    }

    /**
     * Asks for confirmation. Only Yes reaches cancelSell, and No just closes the dialog.
     */
    private  void cancellSelldialog(final int id){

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
                }).show();

    }

    private void changePrice(int id, int text){

        // Non-cancelable progress dialog that blocks further taps until a callback dismisses it.
        final MaterialDialog builder= new MaterialDialog.Builder(getActivity())
                .title("Connecting")
                .content("Please wait")
                .progress(true, 0)
                .cancelable(false)
                .show();


        ApiServiceBuilding apiService = RetrofitClientBuilding.getApiService();

        // Sends the sale id and the new price to the building service asynchronously.
        Call<ModelUpdateSellApartmentResult> call = apiService.updateSellApartment(id,text);

        call.enqueue(new Callback<ModelUpdateSellApartmentResult>() {
            @Override
            public void onResponse(Call<ModelUpdateSellApartmentResult> call, Response<ModelUpdateSellApartmentResult> response) {
                // Drops the answer if the fragment has left its activity, because the toast and
                // dialogs below need one.
                if (getActivity() == null) return;
                builder.dismiss();
                // Only a 200 answer is read; its result flag tells whether the server applied the
                // change.
                if (response.code() == 200) {
                    boolean res = response.body().getResult();
                    if(res){
                        new SnackBarMessage(relativeLayout, "Your sale was updated !").showMessage();
                        // Reloads so the list shows the new price.
                        loadData();
                    }else {
                        new SnackBarMessage(relativeLayout,"Error Occured! Try Again ").showMessage();
                    }
                }else {
                    // Any non-200 status only shows a toast; the list is not reloaded.
                    Toast.makeText(getActivity(), "Error !", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelUpdateSellApartmentResult> call, Throwable t) {
                if (getActivity() == null) return;
                if(builder.isShowing()){
                    builder.dismiss();
                }
                // A failed call leaves the list as it was and asks the user to try again.
                Toast.makeText(getActivity(), "Data not received! Try Again", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Same flow as changePrice, for cancelling a sale by id.
     */
    private void cancelSell(int id){

        final MaterialDialog builder= new MaterialDialog.Builder(getActivity())
                .title("Connecting")
                .content("Please wait")
                .progress(true, 0)
                .cancelable(false)
                .show();


        ApiServiceBuilding apiService = RetrofitClientBuilding.getApiService();

        Call<ModelCancelSellApartmentResult> call = apiService.cancelSellApartment(id);

        call.enqueue(new Callback<ModelCancelSellApartmentResult>() {
            @Override
            public void onResponse(Call<ModelCancelSellApartmentResult> call, Response<ModelCancelSellApartmentResult> response) {
                if (getActivity() == null) return;
                builder.dismiss();
                if (response.code() == 200) {
                    // As in changePrice, a false result means the server refused the cancel.
                    boolean res = response.body().getResult();
                    if(res){
                        new SnackBarMessage(relativeLayout, "Your sale was canceled !").showMessage();
                        // Refreshes the list from the server after the cancel succeeds.
                        loadData();
                    }else {
                        new SnackBarMessage(relativeLayout,"Error Occured! Try Again ").showMessage();
                    }
                }else {
                    Toast.makeText(getActivity(), "Error !", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelCancelSellApartmentResult> call, Throwable t) {
                if (getActivity() == null) return;
                if(builder.isShowing()){
                    builder.dismiss();
                }
                Toast.makeText(getActivity(), "Data not received! Try Again", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Shows message in an error dialog whose Try Again button calls loadData, so the user can
     * retry a failed load.
     */
    private void tryAgain (String message) {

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

        // The text is set after build and before show, so the message is in place when the dialog
        // appears.
        TextView text = dialog.getCustomView().findViewById(R.id.alert_text);
        text.setText(message);
        dialog.show();

    }


    /**
     * Checks connectivity first, then the user id, and only then starts a request; each failed
     * check shows a snackbar and stops.
     */
    private  void loadData(){

        if(!new NetworkConnection(getActivity()).isConnected()){
            new SnackBarMessage(relativeLayout ,  getResources().getString(R.string.no_internet)).showMessage();
        } else if(userid == 0){
            new SnackBarMessage(relativeLayout ,  "User value is empty !").showMessage();
        } else {


            // Kept in a final local so both callbacks can dismiss it.
            final MaterialDialog builder = new MaterialDialog.Builder(getActivity())
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            ApiServiceBuilding apiService = RetrofitClientBuilding.getApiService();
            // Fetches every apartment for sale; narrowing to this user's sales happens locally
            // through officeIds.
            Call<ModelApartmentSalesList> call = apiService.getApartmentsForSaleList();
            call.enqueue(new Callback<ModelApartmentSalesList>() {
                @Override
                public void onResponse(Call<ModelApartmentSalesList> call, Response<ModelApartmentSalesList> response) {
                    if (getActivity() == null) return;
                    builder.dismiss();
                    if (response.code() == 200) {
                        // The full server list is held only until the filtered list replaces it
                        // below.
                        arrayListSales = response.body().get();

                        // This checks the unfiltered list, so the message appears only when the
                        // server returns no sales at all.
                        if (arrayListSales.size() == 0) {
                            new SnackBarMessage(relativeLayout, "No Apartment For Sale. Maybe later !").showMessage();

                        }

                        ArrayList<ModelBuildingForSale> datamodel = new ArrayList<>();

                        if(officeIds != null){ //sell office onların idlərini gətiririk apartmanlardan
                            for(ModelBuildingForSale t:arrayListSales){
                                // contains boxes the int id and compares by value: server ids 4, 7
                                // and 9 with officeIds [7, 12] keep only 7.
                                if(officeIds.contains(t.getId())){
                                    datamodel.add(t);
                                }
                            }
                        }


                        // item clicks index the shown list
                        arrayListSales = datamodel;

                        // A new adapter is set on every load, replacing the old rows.
                        ListAdapterBuildingSales adapter = new ListAdapterBuildingSales(getActivity(), R.layout.listview_item_offices, datamodel);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();


                    } else {
                        // A non-200 answer offers a retry rather than a toast.
                        tryAgain("Error !");
                    }

                }

                @Override
                public void onFailure(Call<ModelApartmentSalesList> call, Throwable t) {
                    if (getActivity() == null) return;
                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    // A network failure also offers a retry, after the progress dialog is closed.
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }


    /**
     * Passes uri on only when a listener is set; otherwise the call does nothing.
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
        // Clears the listener so no callback reaches a detached activity.
        mListener = null;
    }


    /**
     * Callback an owning activity can implement to receive a uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
