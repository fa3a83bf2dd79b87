/*
 * One order's detail answer: a vzCustomData block at the top level, and the order itself under
 * compOrder, which carries its own vzCustomData.
 */
package com.obvedex.clavo.response;

import com.obvedex.clavo.model.OrderHistoryModel;
import com.obvedex.clavo.model.OrderHistoryVZCustomDataModel;

public class SingleOrderDetailResponse {

    private OrderHistoryVZCustomDataModel vzCustomData;
    private OrderHistoryModel compOrder;

    public OrderHistoryVZCustomDataModel getVzCustomData() {
        return vzCustomData;
    }

    public OrderHistoryModel getCompOrder() {
        return compOrder;
    }
}
