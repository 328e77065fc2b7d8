/*
 * Totals selected payment orders by type: each PayOrderBean's order_type string decides which
 * BigDecimal amounts count toward the payment. getTotalFree and getTotalItemFree share one rule,
 * for a list and for a single order. getPayInfo and getFinialPayInfo fill an EarnestOrderInfo
 * summary for deposit and balance orders, and getProductTotalFree sums product, logistics and df
 * money for every order. The class holds no state.
 */
package com.vallevel.platform.module.pay;

import com.vallevel.platform.bean.EarnestOrderInfo;
import com.vallevel.platform.bean.pay.PayOrderBean;

import java.math.BigDecimal;
import java.util.List;

public class OrderPayLogic {
    /**
     * Type 1 adds the deposit, type 2 adds df, logistics and surplus, type 3 adds df, logistics
     * and product money, type 4 adds product money alone, and other types add nothing. A type-1
     * order with deposit 30 plus a type-4 order with product 100 gives 130. An empty list returns
     * 0, and a non-numeric order_type throws NumberFormatException.
     */
    public BigDecimal getTotalFree(List<PayOrderBean> selectBeans) {
        BigDecimal sum = new BigDecimal(0);

        for (PayOrderBean data : selectBeans) {
            int payType = Integer.parseInt(data.getOrder_type());
            if (payType == 1) {//定金
                sum = sum.add(data.getEarnest_money());
            } else if (payType == 2) {//尾款+物流费用+跨境
                sum = sum.add(data.getDf_money()).add(data.getLogistics_money()).add(data.getSurplus_money());
            } else if (payType == 3) {//全款+物流费用+跨境
                sum = sum.add(data.getDf_money()).add(data.getLogistics_money()).add(data.getProduct_money());
            } else if (payType == 4) {
                sum = sum.add(data.getProduct_money());
            }
        }
        return sum;
    }
    /**
     * Applies the same type rule as getTotalFree to one order. For example, a type-2 order with df
     * 5, logistics 10 and surplus 70 yields 85; change both methods together so they stay in step.
     */
    public BigDecimal getTotalItemFree(PayOrderBean data) {
        BigDecimal sum = new BigDecimal(0);
            int payType = Integer.parseInt(data.getOrder_type());
            if (payType == 1) {//定金
                sum = sum.add(data.getEarnest_money());
            } else if (payType == 2) {//尾款+物流费用+跨境
                sum = sum.add(data.getDf_money()).add(data.getLogistics_money()).add(data.getSurplus_money());
            } else if (payType == 3) {//全款+物流费用+跨境
                sum = sum.add(data.getDf_money()).add(data.getLogistics_money()).add(data.getProduct_money());
            } else if (payType == 4) {
                sum = sum.add(data.getProduct_money());
            }
        return sum;
    }
    /**
     * 计算定金的总金额
     */
    public EarnestOrderInfo getPayInfo(List<PayOrderBean> selectBeans) {
        EarnestOrderInfo earnestOrderInfo = new EarnestOrderInfo();
        int count = 0;
        BigDecimal earnest_money = new BigDecimal(0);
        BigDecimal product_money = new BigDecimal(0);

        // Only the first order's type is checked: if it is "1", every order in the list is summed
        // regardless of its own type. An empty list or another first type leaves count 0 and all
        // amounts 0. Two orders with deposits 20 and 30, products 100 and 150 and counts 1 and 2
        // give deposit 50, product 250 and count 3.
        if (selectBeans.size() > 0 && selectBeans.get(0).getOrder_type().equals("1")) {
            for (PayOrderBean earnestOrder : selectBeans) {
                earnest_money = earnest_money.add(earnestOrder.getEarnest_money());
                product_money = product_money.add(earnestOrder.getProduct_money());
                int product_count = earnestOrder.getProduct_count();
                count += product_count;
                // Each pass overwrites the percentage, so the last order's value is kept; it is
                // never set when the loop is skipped.
                earnestOrderInfo.setDeposit_percent(earnestOrder.getDeposit_percent());//设置定金百分比
            }
        }
        earnestOrderInfo.setCount(count);//设置商品个数
        earnestOrderInfo.setEnarnestFree(earnest_money);//设置总金额
        earnestOrderInfo.setProductFree(product_money);//设置商品金额
        return earnestOrderInfo;
    }

    /**
     * Builds the balance summary: when the first order's type is "2", it sums surplus, df,
     * logistics, deposit and product money and the product counts across all orders and stores
     * each total. Otherwise every total stays zero.
     */
    public EarnestOrderInfo getFinialPayInfo(List<PayOrderBean> selectBeans) {
        EarnestOrderInfo earnestOrderInfo = new EarnestOrderInfo();
        int count = 0;
        BigDecimal earnest_money = new BigDecimal(0);
        BigDecimal product_money = new BigDecimal(0);
        BigDecimal dfFree = new BigDecimal(0);
        BigDecimal logFree = new BigDecimal(0);
        BigDecimal finalFree = new BigDecimal(0);
        // These locals hold one order's amounts inside the loop only.
        BigDecimal df_money;
        BigDecimal log_money;
        BigDecimal final_money;
        if (selectBeans.size() > 0 && selectBeans.get(0).getOrder_type().equals("2")) {
            for (PayOrderBean earnestOrder : selectBeans) {
                final_money = earnestOrder.getSurplus_money();
                finalFree = finalFree.add(final_money);
                df_money = earnestOrder.getDf_money();//代付金额
                dfFree = dfFree.add(df_money);
                log_money = earnestOrder.getLogistics_money();//物流费用
                logFree = logFree.add(log_money);
                earnest_money = earnest_money.add(earnestOrder.getEarnest_money());
                product_money = product_money.add(earnestOrder.getProduct_money());
                int product_count = earnestOrder.getProduct_count();
                count += product_count;
                earnestOrderInfo.setDeposit_percent(earnestOrder.getDeposit_percent());//设置定金百分比
            }
        }
        earnestOrderInfo.setLogFree(logFree);//汇款物流费
        earnestOrderInfo.setDfFree(dfFree);//汇款跨境费
        earnestOrderInfo.setFinlalFree(finalFree);//汇款尾款
        earnestOrderInfo.setCount(count);//设置商品个数
        earnestOrderInfo.setEnarnestFree(earnest_money);//设置总金额
        earnestOrderInfo.setProductFree(product_money);//设置商品金额
        return earnestOrderInfo;
    }


    /**
     * Adds df, logistics and product money for every order without looking at order_type. For
     * example, df 5, logistics 10 and product 200 contribute 215 for that order.
     */
    public BigDecimal getProductTotalFree(List<PayOrderBean> selectBeans) {
        // 商品总金额
        BigDecimal productFees = new BigDecimal(0);
        for (PayOrderBean data : selectBeans) {
            productFees = productFees.add(data.getDf_money()).add(data.getLogistics_money()).add(data.getProduct_money());
        }
        return productFees;
    }
}
