/*
 * Exercises the DAOs directly through db(), with no screen. Cart rows are inserted, changed by
 * their generated id, summarised by vendor and as product JSON entries, then removed. Services,
 * orders and cities are stored, looked up by their string keys and cleared. A lookup of a missing
 * or deleted key is expected to return null.
 */
package com.lansalio.jinnuncle;

import com.lansalio.jinnuncle.db.dao.ItemCartDAO;
import com.lansalio.jinnuncle.db.dao.ServiceDao;
import com.lansalio.jinnuncle.models.Item;
import com.lansalio.jinnuncle.models.ProductJSON;
import com.lansalio.jinnuncle.models.service_models.City;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.lansalio.jinnuncle.models.service_models.Service;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DataLayerTest extends AppTestBase {

    /**
     * Builds a cart Item with quantity 1, gst 0.0 and fee 30; only the name, price, vendor and
     * item id vary.
     */
    private static Item item(String name, String price, String vendor, String itemId) {
        return new Item(name, price, "img", "1", "Vegetarian", vendor, "1", itemId, "0.0", "30");
    }

    @Test
    public void cartRowsInsertUpdateDeleteAndSummarise() {
        ItemCartDAO cart = db().itemCartDAO();
        cart.insertData(item("Paneer Tikka", "120", "1", "11"));
        cart.insertData(item("Dal Makhani", "150", "1", "21"));
        List<Item> rows = cart.getAllData();
        assertEquals(2, rows.size());
        // Row ids are generated on insert, so the first row's id is read back rather than assumed.
        int first = rows.get(0).getId();

        cart.updateQuantity(first, "3");
        assertEquals("3", cart.selectQuantity(first));
        // Both rows share vendor 1, so the distinct list holds it once.
        assertEquals(Arrays.asList("1"), cart.distinctVendor());

        // The first entry is the Paneer Tikka row, now at quantity 3, so its total price is 120 ×
        // 3 = 360.
        List<ProductJSON> lines = cart.productJson();
        assertEquals("11", lines.get(0).getITEM_ID());
        assertEquals(360.0, Double.parseDouble(lines.get(0).getTotal_item_price()), 0.001);
        assertEquals("3", lines.get(0).getProductcount());

        // Once the row is deleted, selectQuantity gives null for its id.
        cart.deleteDataById(first);
        assertNull(cart.selectQuantity(first));
        assertEquals(1, cart.getAllData().size());
        cart.deleteData();
        assertEquals(0, cart.getAllData().size());
    }

    @Test
    public void servicesOrdersAndCitiesByTheirKeys() {
        ServiceDao dao = db().serviceDao();
        dao.insertService(new Service("101", "5", "AC Service", "500", "599", "99", "16", "d", "ac.png"));
        assertEquals("AC Service", dao.getServiceById("101").getName());
        assertNull(dao.getServiceById("999"));
        dao.deleteAllService();
        assertNull(dao.getServiceById("101"));

        // Orders are keyed by product id 101: the quantity is updated and read back by that key,
        // and the order is then removed by it.
        dao.insertData(new Order("AC Service", "101", "1", "500", "ac.png"));
        dao.updateQuantity("101", "2");
        assertEquals("2", dao.selectQuantity("101"));
        assertEquals("2", dao.getAllOrder().get(0).getQuantity());
        dao.deleteDataByProductId("101");
        assertNull(dao.selectQuantity("101"));

        dao.insertCity(new City("1", "Mumbai"));
        // A City's toString yields its name.
        assertEquals("Mumbai", dao.getAllCity().get(0).toString());
        dao.deleteAllCity();
        assertEquals(0, dao.getAllCity().size());
    }
}
