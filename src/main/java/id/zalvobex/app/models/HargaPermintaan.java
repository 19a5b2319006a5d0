/*
 * Carries four whole-number values, antrean_beli, harga_permintaan, harga_penawaran and
 * antrean_jual, between the Firebase Realtime Database and Java. The snake_case keys are set by
 * @PropertyName on fields and accessors, so camel-case getters such as getAntreanBeli still read
 * and write antrean_beli. The mapper fills it through the empty constructor and setters, and toMap
 * produces the same four keys.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class HargaPermintaan {

    /**
     * Integer caps each value at 2,147,483,647; a larger number does not fit these fields, unlike
     * the Long fields used for prices in LiveTrading.
     */
    @PropertyName("antrean_beli")
    private Integer antrean_beli;
    @PropertyName("harga_permintaan")
    private Integer harga_permintaan;
    @PropertyName("harga_penawaran")
    private Integer harga_penawaran;
    @PropertyName("antrean_jual")
    private Integer antrean_jual;

    /**
     * Lets the database mapper create an instance before filling it through the setters.
     */
    public HargaPermintaan() {
    }
    public HargaPermintaan(Integer antrean_beli, Integer harga_permintaan, Integer harga_penawaran, Integer antrean_jual) {
        this.antrean_beli = antrean_beli;
        this.harga_permintaan = harga_permintaan;
        this.harga_penawaran = harga_penawaran;
        this.antrean_jual = antrean_jual;
    }

    @PropertyName("antrean_beli")
    public Integer getAntreanBeli() {
        return antrean_beli;
    }
    @PropertyName("antrean_beli")
    public void setAntreanBeli(Integer antrean_beli) {
        this.antrean_beli = antrean_beli;
    }
    @PropertyName("harga_permintaan")
    public Integer getHargaPermintaan() {
        return harga_permintaan;
    }
    @PropertyName("harga_permintaan")
    public void setHargaPermintaan(Integer harga_permintaan) {
        this.harga_permintaan = harga_permintaan;
    }
    @PropertyName("harga_penawaran")
    public Integer getHargaPenawaran() {
        return harga_penawaran;
    }
    @PropertyName("harga_penawaran")
    public void setHargaPenawaran(Integer harga_penawaran) {
        this.harga_penawaran = harga_penawaran;
    }
    @PropertyName("antrean_jual")
    public Integer getAntreanJual() {
        return antrean_jual;
    }
    @PropertyName("antrean_jual")
    public void setAntreanJual(Integer antrean_jual) {
        this.antrean_jual = antrean_jual;
    }

    /**
     * Four entries keyed exactly as the annotations; a null value is kept as an entry rather than
     * dropped.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("antrean_beli", antrean_beli);
        result.put("harga_permintaan", harga_permintaan);
        result.put("harga_penawaran", harga_penawaran);
        result.put("antrean_jual", antrean_jual);

        return result;
    }

}
