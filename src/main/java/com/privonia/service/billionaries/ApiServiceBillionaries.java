/*
 * Declares Retrofit GET calls that return the full billionaire list and the top-100 list.
 */
package com.privonia.service.billionaries;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiServiceBillionaries {
	@GET("billionariesAll")
	public Call<ModelBillionariesList> getAllbillionaries();

	@GET("billionariesTop100")
	public Call<ModelBillionariesListTop100> getbillionariesTop100();
}
