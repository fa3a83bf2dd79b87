/*
 * Builds the request map that asks the server for tax and discount on the current cart. Each cart
 * row becomes a line item of nested maps, {mainItem: {item: {id, name, price}, note},
 * modifications: {elements: [{modifier: {id, name}}]}}, and that line item is repeated once per
 * unit of its quantity. The stored preferences then supply the order type id, the account number
 * and, when offer JSON is stored, its code. The view is used only to read the delivery label.
 */
package com.obvedex.clavo.util;

import android.view.View;

import com.obvedex.clavo.R;
import com.obvedex.clavo.database.DB;
import com.obvedex.clavo.model.DiscountModel;
import com.obvedex.clavo.model.SelectedModifiersModel;
import com.obvedex.clavo.model.ShoppingCartModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Request bodies built from the cart.
 */
public class RestUtils {

    /**
     * Body for TaxAndDiscountController: the cart's line items in the form PostOrderController
     * sends (one entry per unit), the order type id of the cart's current type, the account and
     * the code of the applied offer, if any. The server prices the items by their ids. The tip is
     * not sent: the cart adds it to the returned grand total itself. totalCents is not sent
     * either; the server's subtotal is the one shown.
     */
    public static Map createTaxRequestBody(ArrayList<ShoppingCartModel> cartData, SharedPreference preference,
                                           Double totalCents, View view) {

        // Filled in cart order. An empty cart leaves this list empty but still yields a body with
        // the order type and account.
        ArrayList lineItems = new ArrayList<>();
        for (int i = 0; i < cartData.size(); i++) {
            ShoppingCartModel cartItem = cartData.get(i);

            Map item = new HashMap<>();
            item.put("id", cartItem.getItemId());
            item.put("name", cartItem.getitemName());
            // Unit price in cents with the modifiers, as the cart shows it.
            item.put("price", Double.parseDouble(cartItem.getitemPrice()));

            Map mainItem = new HashMap<>();
            mainItem.put("item", item);
            // When the instruction is null or "", the note key is left out entirely rather than
            // sent empty.
            if (cartItem.getItemSpecialInstruction() != null && !cartItem.getItemSpecialInstruction().equals("")) {
                mainItem.put("note", cartItem.getItemSpecialInstruction());
            }

            ArrayList modifiersObj = new ArrayList<>();
            ArrayList<SelectedModifiersModel> selectedModifiersModels = cartItem.getModifiersCollection();
            // A null modifier list still yields modifications with an empty elements list, so
            // every line item has the same shape.
            if (selectedModifiersModels != null) {
                for (int j = 0; j < selectedModifiersModels.size(); j++) {
                    Map modifierItem = new HashMap<>();
                    modifierItem.put("id", selectedModifiersModels.get(j).getModifiersId());
                    modifierItem.put("name", selectedModifiersModels.get(j).getModifiers());

                    Map modifier = new HashMap<>();
                    modifier.put("modifier", modifierItem);
                    modifiersObj.add(modifier);
                }
            }
            Map modifications = new HashMap<>();
            modifications.put("elements", modifiersObj);

            Map mapLineItem = new HashMap<>();
            mapLineItem.put("mainItem", mainItem);
            mapLineItem.put("modifications", modifications);

            // The quantity is parsed as text. "3" adds the same map object three times, "0" adds
            // none, and non-numeric text throws NumberFormatException, so no body is returned.
            // Because the entries are one shared map, a change to one shows in all of them.
            for (int k = 0; k < Integer.parseInt(cartItem.getitemQuantity()); k++) {
                lineItems.add(mapLineItem);
            }
        }

        // The cart's current type is the delivery or the take-out label.
        Map orderType = new HashMap<>();
        // An unset type reads as "", which never equals the delivery label, so the take-out id is
        // used. The comparison is exact and case-sensitive.
        if (preference.getCurrentOrderTypeInCart().equals(view.getContext().getString(R.string.delivery))) {
            orderType.put("id", preference.getDeliveryId());
        } else {
            orderType.put("id", preference.getTakeOutId());
        }

        Map requestBody = new HashMap<>();
        requestBody.put("lineItems", lineItems);
        requestBody.put("orderType", orderType);
        requestBody.put("accountNumber", preference.getaccountId());

        String offerObject = preference.getOfferObject();
        // The null check is in addition to the "" check, because the getter returns "" when
        // nothing is stored.
        if (offerObject != null && !offerObject.equals("")) {
            // The stored text must be DiscountModel JSON. Gson throws on malformed JSON, so no
            // body is returned.
            DiscountModel discountModel = DB.gson.fromJson(offerObject, DiscountModel.class);
            requestBody.put("discountCode", discountModel.getCode());
        }
        return requestBody;
    }
}
