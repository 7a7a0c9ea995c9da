/*
 * Declares two Retrofit GET calls: the province list, and the cities of the province whose id is
 * placed in the path.
 */
package ir.quavedor.smart;

import ir.quavedor.smart.model.City;
import ir.quavedor.smart.model.Province;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RetrofitInterface {
    @GET("webresources/province")
    Call<List<Province>> getProvinces();

    @GET("webresources/city/{id}")
    Call<List<City>> getCities(@Path("id") int provinceId);
}
