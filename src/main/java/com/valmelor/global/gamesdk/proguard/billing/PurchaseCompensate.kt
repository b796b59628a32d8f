/*
 * Finds in-app purchases still in the purchased state, consumes them, and reports each consumed
 * purchase to the backend. Control runs from start to connect, then to queryPurchases once billing
 * setup succeeds, then to one asynchronous consume per purchase. Each successful consume launches
 * its own backend report. The billing client is shared by these steps and is closed from inside a
 * consume callback.
 */
package com.valmelor.global.gamesdk.proguard.billing

import android.content.Context
import android.util.Base64
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.util.retry
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @description : 补偿购买消耗
 *
 */
internal class PurchaseCompensate(context: Context) : PurchasesUpdatedListener {
    /**
     * The instance is its own purchase listener, but purchase updates are not acted on in this
     * class.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    fun connect() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // If setup fails, the flow ends here without a query or a retry.
                if (isSuccess(billingResult)) {
                    queryPurchases()
                }
            }

            // There is no reconnect, so a disconnect stops compensation for this run.
            override fun onBillingServiceDisconnected() {}
        })
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {}

    /**
     * 查询并消耗处于已购买状态的内购订单
     */
    private fun queryPurchases() {
        Log.d(TAG, "queryPurchases: 开始查询购买")
        val purchasesResult: Purchase.PurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val purchasesList: List<Purchase>? = purchasesResult.purchasesList
        val result: String
        if (isSuccess(purchasesResult.billingResult) && !purchasesList.isNullOrEmpty()) {
            // Pending purchases are left alone; only completed purchases are consumed.
            val unconsumedPurchases = purchasesList.filter { purchase ->
                purchase.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            if (unconsumedPurchases.isNotEmpty()) {
                result = "queryPurchases: 查询到未消耗购买"
                Log.d(TAG, result)
                consumePurchases(unconsumedPurchases)
            } else {
                result = "queryPurchases: 未查询到未消耗购买"
                Log.d(TAG, result)
            }
        } else {
            result = "queryPurchases: 查询失败或购买列表为空"
            Log.d(TAG, result)
        }
    }

    private fun consumePurchases(purchases: List<Purchase>) {
        Log.d(TAG, "consumePurchases: 消耗购买")
        purchases.forEachIndexed { index, purchase ->
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.consumeAsync(consumeParams) { billingResult: BillingResult, _: String? ->
                if (isSuccess(billingResult)) {
                    notifyBackend(purchase)
                    // The connection closes when the consume of the last list entry succeeds. With
                    // three purchases, only a success for index 2 calls endConnection; if that
                    // consume fails, the client stays connected.
                    if (index == purchases.size - 1) {
                        billingClient.endConnection()
                    }
                }
            }
        }
    }

    /**
     * Runs on GlobalScope, so the consume callback does not wait for the report.
     */
    private fun notifyBackend(purchase: Purchase) = GlobalScope.launch {
        Log.d(TAG, "notifyBackend: 通知服务器发货")
        // The backend gets the token and the original purchase JSON as Base64 without padding.
        val map = mapOf(
            "purchaseToken" to purchase.purchaseToken,
            "OriginalJson" to String(Base64.encode(purchase.originalJson.toByteArray(), Base64.NO_PADDING)),
        )
        try {
            // Any exception that escapes retry is swallowed, so the purchase stays consumed even
            // if the report fails.
            retry(3) {
                ApiClient.apiService.notifyPurchaseSucceed(map = map)
            }
        } catch (e: Exception) {
            // 通知失败时忽略
        }
    }

    companion object {
        private const val TAG = "PurchaseCompensate"
        /**
         * Each call builds a new client and opens a new connection.
         */
        fun start(context: Context) {
            PurchaseCompensate(context).connect()
        }
    }
}
