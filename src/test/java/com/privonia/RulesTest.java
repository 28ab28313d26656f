/*
 * Checks, without any screen, the plain rules the screens depend on: billing result messages,
 * password hashing, city numbering per country and farm grow sizes.
 */
package com.privonia;

import com.privonia.custom.GeneratePassword;
import com.privonia.data.City;
import com.privonia.data.CityList;
import com.privonia.data.Country;
import com.privonia.data.CountryList;
import com.privonia.data.FarmList;
import com.privonia.util.IabResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the screens rest on, outside any screen. */
public class RulesTest {

    @Test
    public void billingResultMessageCarriesTheResponseDescription() {
        // With no message or a blank one, the text is code:description; otherwise the message
        // comes first, so code 6 with Timeout gives "Timeout (response: 6:Error)".
        assertEquals("0:OK", new IabResult(0, null).getMessage());
        assertEquals("1:User Canceled", new IabResult(1, "  ").getMessage());
        assertEquals("Timeout (response: 6:Error)", new IabResult(6, "Timeout").getMessage());
        assertEquals("-1002:Unknown", new IabResult(-1002, "").getMessage());
        assertTrue(new IabResult(0, "").isSuccess());
        assertTrue(new IabResult(-1002, "").isFailure());
    }

    @Test
    public void passwordsAreSentAsTheirFullHexMd5() {
        // The hash must come back as 32 lowercase hex characters.
        assertEquals("e5e86212b9af265ceaa0d65f329d0f32", new GeneratePassword().md5("secret1"));
        // leading zero bytes stay in the 32 characters
        assertEquals("0060e5f927882db9a0cd112a6d12f20b", new GeneratePassword().md5("jk8ssl"));
    }

    @Test
    public void eachCountryHasItsOwnFiveCitiesFoundByIdAgain() {
        for (Country country : new CountryList().get()) {
            int n = 0;
            for (City city : new CityList(country.getId()).get()) {
                // City ids run in blocks of five per country: country 2's third city (n = 2) must
                // be (2 - 1) * 5 + 1 + 2 = 8, and getCityByid must give back its name.
                assertEquals((country.getId() - 1) * 5 + 1 + n++, city.getId());
                assertEquals(city.getName(), new CityList().getCityByid(city.getId()));
            }
            assertEquals(5, n);
        }
        assertEquals("", new CityList().getCityByid(31));
    }

    @Test
    public void farmGrowSizeFollowsProductAndSizeAndEmptyFarmsHaveNone() {
        // Grow size depends on both product and size: product 1 at size 3 grows 15, and product 4
        // at size 2 grows 6; product 0 or size 4 yields null.
        assertEquals(15, new FarmList(1).getFarm(3).getGrowSize());
        assertEquals(6, new FarmList(4).getFarm(2).getGrowSize());
        assertEquals("LEMON", new FarmList(5).getFarm(1).getName());
        assertNull(new FarmList(0).getFarm(1));
        assertNull(new FarmList(2).getFarm(4));
        // getFarmsString is zero-based while products start at 1, so index 2 holds product 3.
        assertEquals(new FarmList(3).getFarm(1).getName(), new FarmList().getFarmsString().get(2).getName());
    }
}
