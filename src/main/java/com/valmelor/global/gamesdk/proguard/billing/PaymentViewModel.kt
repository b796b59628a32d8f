/*
 * Runs a Google Play purchase for the game SDK as a fixed chain of steps. For one-time products it
 * first clears any purchased but unconsumed item. It then places an order on the game server,
 * looks up the product on Play, launches the purchase sheet, has the server verify the receipt,
 * consumes one-time items and asks the server to deliver. Each Play call goes through
 * runWhenConnected, which connects on demand, and steps hand state to later steps through the
 * purchaseParams, order and skuDetails fields, so startPurchase must come first. Progress is
 * logged through EventLogger under the caller's order id, and outcomes reach the UI as LiveData
 * values.
 */
package com.valmelor.global.gamesdk.proguard.billing

import android.app.Activity
import android.app.Application
import android.util.Base64
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.valmelor.global.gamesdk.PurchaseParams
import com.valmelor.global.gamesdk.proguard.api.ApiClient
import com.valmelor.global.gamesdk.proguard.api.AuthResult
import com.valmelor.global.gamesdk.proguard.api.toErrorResult
import com.valmelor.global.gamesdk.proguard.api.toResult
import com.valmelor.global.gamesdk.proguard.cache.AppCache
import com.valmelor.global.gamesdk.proguard.event.EventLogger
import com.valmelor.global.gamesdk.proguard.event.EventTracker
import com.valmelor.global.gamesdk.proguard.livedata.MutableValue
import com.valmelor.global.gamesdk.proguard.model.OrderInfo
import com.valmelor.global.gamesdk.proguard.util.CoroutineUtils
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import kotlinx.coroutines.launch

/**
 * The view model is the PurchasesUpdatedListener of its own billing client, so Play delivers
 * purchase outcomes to onPurchasesUpdated here.
 */
internal class PaymentViewModel(application: Application) :
    AndroidViewModel(application),
    PurchasesUpdatedListener {

    /**
     * Held weakly so the view model does not keep the Activity alive; launchBillingFlow needs it
     * and onCleared clears it.
     */
    private var activityRef: WeakReference<Activity>? = null
    private val billingClient: BillingClient
    private val _purchaseResult = MutableValue<PaymentState>()
    private val _verifying = MutableValue<Boolean>()
    /**
     * Set true only after a successful setup and set false on disconnect; runWhenConnected reads
     * it to decide whether to connect first.
     */
    private var connected = false
    private val _reConsumeResult = MutableValue<Boolean>()
    private val _orderResult = MutableValue<Boolean>()
    /**
     * Set by startPurchase; while it is null, startNewOrder returns without placing an order.
     */
    private var purchaseParams: PurchaseParams? = null
    private val _connectionFailed = MutableValue<Boolean>()
    // 当前订单
    private var order: OrderInfo? = null
    /**
     * Set once Play returns the product; its type picks the verification route in handlePurchase
     * and its price fills the success state.
     */
    private var skuDetails: SkuDetails? = null

    init {
        // The builder registers this view model as the listener for purchase updates.
        billingClient = BillingClient.newBuilder(application)
            .enablePendingPurchases()
            .setListener(this)
            .build()
    }

    val connFailed: LiveData<Boolean>
        get() = _connectionFailed

    /**
     * Falls back to "-1" when no params are set, so events recorded before startPurchase are filed
     * under that id.
     */
    private val orderIdValue: String
        get() = purchaseParams?.orderId ?: "-1"

    /**
     * Used only when a purchase update fails. Codes outside -3..8 map to "unknown"; for example,
     * an OK response (0) with an empty purchase list gives "unknown".
     */
    private fun errorMessage(code: Int): String {
        return when (code) {
            -3 -> "The request has reached the maximum timeout before Google Play responds."
            -2 -> "Requested feature is not supported by Play Store on the current device."
            -1 -> "Play Store service is not connected now - potentially transient state."
            1 -> "User pressed back or canceled a dialog."
            2 -> "Network connection is down."
            3 -> "Billing API version is not supported for the type requested."
            4 -> "Requested product is not available for purchase."
            5 -> "Invalid arguments provided to the API."
            6 -> "Fatal error during the API action."
            7 -> "Failure to purchase since item is already owned."
            8 -> "Failure to consume since item is not owned."
            else -> "unknown"
        }
    }

    /**
     * Uploads the event at once under the current order id, with the phase as the function id.
     */
    private fun reportEvent(phase: Int, code: Int, msg: String) {
        EventLogger.upload(
            orderIdValue,
            EventTracker.EventRecord(
                functionId = phase,
                payload = EventTracker.EventRecord.EventPayload(code, msg)
            )
        )
    }

    /**
     * Remaps two codes before uploading: USER_CANCELED (1) is sent as -1 with a fixed cancel
     * message, and SERVICE_DISCONNECTED (-1) is sent as 1. Every other code passes through with
     * the library's debug message.
     */
    private fun reportBillingResult(phase: Int, result: BillingResult) {
        val code = when (result.responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                -1
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                1
            }
            else -> {
                result.responseCode
            }
        }
        val message = if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            "用户取消支付"
        } else {
            result.debugMessage
        }
        reportEvent(phase, code, message)
    }

    private fun reportServerError(phase: Int, failure: AuthResult.Failure) {
        reportEvent(phase, failure.code, failure.message)
    }

    /**
     * Only posts to purchaseResult and uploads nothing, so callers pair it with a report call.
     */
    private fun reportError(code: Int, message: String) {
        postValue(PaymentState(code, message))
    }

    private fun postValue(value: PaymentState) {
        _purchaseResult.setValue(value)
    }

    // success 为 true 时立即上报，否则仅记录
    private fun trackStep(stepId: Int, success: Boolean = false) {
        val orderId = orderIdValue
        val record = EventTracker.EventRecord(
            functionId = stepId,
            payload = EventTracker.EventRecord.EventPayload.success()
        )
        // On the one-time path, steps 1 to 5 are saved and step 6 is uploaded. A subscription
        // uploads its step 4.
        if (success) EventLogger.upload(orderId, record) else EventLogger.save(orderId, record)
    }

    /**
     * Step 1, used only for one-time products. It decides whether the new order must wait until a
     * leftover purchase is consumed.
     */
    private fun queryUnconsumedPurchases() {
        Log.d(TAG, "Step 1: 查询已购买但未消耗的商品")
        runWhenConnected {
            val purchaseList = mutableListOf<Purchase>()
            // Only PURCHASED entries are kept, so pending purchases do not block a new order.
            val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                result.purchasesList
                    ?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    ?.forEach { purchaseList.add(it) }
            }
            Log.d(
                TAG,
                "查询已支付但未消耗购买信息 : noConsumedPurchases = $purchaseList"
            )
            // When there are several leftovers, only the first is consumed. reConsumePurchase
            // starts the new order itself once that consume succeeds.
            if (purchaseList.isEmpty()) {
                startNewOrder()
            } else {
                reConsumePurchase(purchaseList[0])
            }
        }
    }

    private fun startNewOrder() {
        // Runs on viewModelScope, so the request is cancelled when the view model is cleared.
        viewModelScope.launch {
            val params = purchaseParams ?: return@launch
            Log.d(
                TAG,
                "Step 2: 下单 >>>> CP productId = ${params.productId} , skuType = ${params.skuType}"
            )
            // Feeds orderResult. It stays false only when the server returned a failure or the
            // request threw.
            var hadError = false
            try {
                val payload = mutableMapOf<String, String>(
                    "pay_id" to "1",
                    "order_id" to params.orderId,
                    "good_id" to params.productId,
                    "goods_name" to params.productName,
                    "role_id" to params.roleId,
                    "server_id" to params.serverId,
                    "servername" to params.serverName
                )
                // Optional fields are added only when they are non-empty.
                if (!params.payCallbackUrl.isNullOrEmpty()) {
                    payload["pay_callback_url"] = params.payCallbackUrl
                }
                if (!params.payload.isNullOrEmpty()) {
                    payload["extradata"] = params.payload
                }
                val response = ApiClient.apiService.placeOrder(payload)
                val result = response.toResult()
                if (result is AuthResult.AuthSuccess) {
                    // The cast assumes placeOrder's success data is an OrderInfo.
                    val orderInfo = result.data as OrderInfo
                    trackStep(2)
                    // Links the server trade number to the caller's order id so later events can
                    // be matched.
                    EventLogger.bindTradeSn(orderIdValue, orderInfo.tradeSn)
                    startBillingFlow(orderInfo, params.skuType)
                } else if (result is AuthResult.Failure) {
                    hadError = true
                    reportServerError(2, result)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Order error ", e)
                hadError = true
                reportEvent(2, -1, "网络请求失败")
            }
            // Posted once startBillingFlow has only started its async query, so true means the
            // order was placed, not that payment finished.
            _orderResult.setValue(!hadError)
        }
    }

    /**
     * Step 3: fetches the product's Play details, then opens the purchase sheet.
     */
    private fun startBillingFlow(orderInfo: OrderInfo, skuType: PurchaseParams.SkuType) {
        Log.d(TAG, "Step 3: 启动GooglePlay购买商品.")
        // Stored before the query so that handlePurchase and notifyServerPurchaseSuccess can read
        // the trade number and product id later.
        order = orderInfo
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(orderInfo.productId))
            .setType(
                if (skuType == PurchaseParams.SkuType.INAPP) {
                    BillingClient.SkuType.INAPP
                } else {
                    BillingClient.SkuType.SUBS
                }
            )
            .build()
        runWhenConnected {
            billingClient.querySkuDetailsAsync(params) { result, skuDetails ->
                Log.d(
                    TAG,
                    "onSkuDetailsResponse: ${result.responseCode} , $skuDetails"
                )
                // Only one sku is requested, so the first entry is used. An OK response with an
                // empty list posts code 0 with the debug message.
                if (result.isSuccess() && !skuDetails.isNullOrEmpty()) {
                    val details = skuDetails[0]
                    this.skuDetails = details
                    val billingParams =
                        BillingFlowParams.newBuilder().setSkuDetails(details)
                    // Attaches the user id and trade number to the Play purchase. Both are skipped
                    // when no user is cached.
                    val currentUser = AppCache.currentUser
                    if (currentUser != null) {
                        billingParams.setObfuscatedAccountId(currentUser.userId)
                        billingParams.setObfuscatedProfileId(orderInfo.tradeSn)
                    }
                    // If no activity was set, nothing launches and no error is posted.
                    activityRef?.let { reference ->
                        billingClient.launchBillingFlow(reference.get()!!, billingParams.build())
                    }
                } else {
                    reportError(result.responseCode, result.debugMessage)
                    reportBillingResult(3, result)
                }
            }
        }
    }

    /**
     * When disconnected, the action runs only after setup succeeds. On failure the action is
     * dropped and connFailed is posted. Each call made while disconnected starts its own
     * connection attempt.
     */
    private fun runWhenConnected(action: () -> Unit) {
        if (connected) {
            action()
        } else {
            startConnection(
                onFailed = connectionFailedCallback,
                onReady = action
            )
        }
    }

    /**
     * Example: a cancelled sheet arrives with code 1, posts PaymentState(1, "User pressed back or
     * canceled a dialog.") and uploads phase 3 with code -1.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        val isOk = result.isSuccess() &&
            !purchases.isNullOrEmpty()
        if (!isOk) {
            reportError(result.responseCode, errorMessage(result.responseCode))
            reportBillingResult(3, result)
            return
        }
        trackStep(3)
        // Every purchase is verified against the same stored order and skuDetails.
        purchases?.forEach { handlePurchase(it) }
    }

    private fun handlePurchase(purchase: Purchase) {
        _verifying.setValue(true)
        // Returns without posting anything if no order or product details were stored.
        val purchaseInfo = order ?: return
        val map = mapOf(
            "trade_sn" to purchaseInfo.tradeSn,
            "OriginalJson" to purchase.originalJson,
            "Signature" to purchase.signature,
            "purchaseToken" to purchase.purchaseToken
        )
        Log.d(TAG, "Step 4: 验证购买.")
        val details = skuDetails ?: return
        // One-time items are verified and then consumed. Subscriptions finish at verification. Any
        // other type is ignored.
        when (details.type) {
            BillingClient.SkuType.INAPP -> verifyProductPurchase(purchase, map)
            BillingClient.SkuType.SUBS -> verifySubsPurchase(purchase, map)
            else -> {}
        }
    }

    /**
     * Step 5: consumes a verified one-time purchase so it can be bought again, then asks the
     * server to deliver.
     */
    private fun consumePurchase(purchase: Purchase) {
        Log.d(TAG, "Step 5: 消耗一次性购买.")
        val token = purchase.purchaseToken
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(token)
            .build()
        runWhenConnected {
            // The token from the consume callback is the one sent to the server.
            billingClient.consumeAsync(consumeParams) { result, purchaseToken ->
                if (!result.isSuccess()) {
                    reportError(result.responseCode, result.debugMessage)
                    reportBillingResult(5, result)
                } else {
                    trackStep(5)
                    notifyServerPurchaseSuccess(purchaseToken)
                }
            }
        }
    }

    /**
     * Step 6: asks the server to deliver the goods for the consumed purchase.
     */
    private fun notifyServerPurchaseSuccess(token: String) {
        viewModelScope.launch {
            Log.d(TAG, "Step 6: 通知服务端发货.")
            // The non-null assertion relies on startBillingFlow having stored the order earlier in
            // the same flow.
            val params = mapOf(
                "good_id" to order!!.productId,
                "purchaseToken" to token
            )
            // The call is wrapped in CoroutineUtils.retry with MAX_RETRY_TIMES (3). An exception
            // escaping the retry is turned into a result by toErrorResult.
            val result = try {
                CoroutineUtils.retry(MAX_RETRY_TIMES) {
                    ApiClient.apiService.notifyPurchaseSucceed(params).toResult()
                }
            } catch (e: Exception) {
                e.toErrorResult()
            }
            if (result is AuthResult.AuthSuccess) {
                emitPurchaseResult()
                trackStep(6, true)
            } else if (result is AuthResult.Failure) {
                reportError(result.code, result.message)
                reportServerError(6, result)
            }
        }
    }

    /**
     * Step 4 for subscriptions: on success it uploads the step and emits the final success state.
     */
    private fun verifySubsPurchase(purchase: Purchase, map: Map<String, String>) {
        viewModelScope.launch {
            val result = try {
                CoroutineUtils.retry(MAX_RETRY_TIMES) {
                    ApiClient.apiService.verifySubsPurchase(map).toResult()
                }
            } catch (e: Exception) {
                e.toErrorResult()
            }
            if (result is AuthResult.AuthSuccess) {
                trackStep(4, true)
                emitPurchaseResult()
            } else if (result is AuthResult.Failure) {
                reportError(result.code, result.message)
                reportServerError(4, result)
            }
        }
    }

    /**
     * Step 4 for one-time products: on success it saves the step and continues to consumption.
     */
    private fun verifyProductPurchase(purchase: Purchase, map: Map<String, String>) {
        viewModelScope.launch {
            val result = try {
                CoroutineUtils.retry(MAX_RETRY_TIMES) {
                    ApiClient.apiService.verifyProductPurchase(map).toResult()
                }
            } catch (e: Exception) {
                e.toErrorResult()
            }
            if (result is AuthResult.AuthSuccess) {
                trackStep(4)
                consumePurchase(purchase)
            } else if (result is AuthResult.Failure) {
                reportError(result.code, result.message)
                reportServerError(4, result)
            }
        }
    }

    /**
     * Amount uses integer division of micros: 4,990,000 becomes 4, so the fractional price is
     * dropped. Without details a plain success is posted.
     */
    private fun emitPurchaseResult() {
        val details = skuDetails
        val state = if (details == null) {
            PaymentState.success()
        } else {
            PaymentState(
                status = 0,
                message = "success",
                amount = (details.originalPriceAmountMicros / 1000000L).toInt(),
                currency = details.priceCurrencyCode
            )
        }
        _purchaseResult.setValue(state)
    }

    /**
     * Recovery path: consumes the leftover directly, without the verify step. On success it
     * notifies the server and starts the new order.
     */
    private fun reConsumePurchase(purchase: Purchase) {
        Log.d(TAG, "查询到购买未消耗, purchase = $purchase")
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        runWhenConnected {
            billingClient.consumeAsync(consumeParams) { result, pToken ->
                Log.d(
                    TAG,
                    "reConsumePurchase: ${result.responseCode} ---$pToken"
                )
                if (result.isSuccess()) {
                    // On failure no new order is started, so the purchase ends here with
                    // reConsumeResult false.
                    _reConsumeResult.setValue(true)
                    notifyReConsumePurchaseSuccess(purchase)
                    startNewOrder()
                } else {
                    _reConsumeResult.setValue(false)
                }
            }
        }
    }

    /**
     * Subscriptions start here, skipping the leftover check.
     */
    private fun restartFlow() {
        startNewOrder()
    }

    /**
     * runWhenConnected passes this when setup fails; the action that was waiting is not run.
     */
    private val connectionFailedCallback: (Int, String?) -> Unit = { responseCode, debugMessage ->
        Log.e(
            TAG,
            "连接GooglePlay结算库服务失败，code=$responseCode, message=$debugMessage"
        )
        _connectionFailed.setValue(true)
    }

    /**
     * Best effort: the server's answer is only logged and exceptions are caught. OriginalJson is
     * sent as UTF-8 Base64 without padding.
     */
    private fun notifyReConsumePurchaseSuccess(purchase: Purchase) {
        viewModelScope.launch {
            try {
                val outerMap = mapOf(
                    "purchaseToken" to purchase.purchaseToken,
                    "OriginalJson" to Base64.encodeToString(
                        purchase.originalJson.toByteArray(
                            Charset.forName(
                                "UTF-8"
                            )
                        ),
                        Base64.NO_PADDING
                    )
                )
                val response = ApiClient.apiService.notifyReConsumePurchase(outerMap).toResult()
                val msg = when (response) {
                    is AuthResult.AuthSuccess -> "通知服务端补单成功"
                    is AuthResult.Failure ->
                        "通知服务端补单失败, code=${response.code}, error=${response.message}"
                }
                Log.d(TAG, msg)
            } catch (e: Exception) {
                Log.e(TAG, "通知服务端补单失败", e)
            }
        }
    }

    /**
     * onReady runs only on a successful setup. A later disconnect only clears connected, so the
     * next runWhenConnected reconnects.
     */
    private fun startConnection(
        onFailed: (code: Int, message: String?) -> Unit,
        onReady: () -> Unit
    ) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected: ")
                connected = false
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                Log.d(
                    TAG,
                    "onBillingSetupFinished: ${result.responseCode}, ${result.debugMessage}"
                )
                if (!result.isSuccess()) {
                    onFailed(result.responseCode, result.debugMessage)
                } else {
                    connected = true
                    onReady()
                }
            }
        })
    }

    /**
     * Entry point. Each call replaces the stored activity and params and restarts the chain.
     */
    fun startPurchase(activity: Activity, purchaseParams: PurchaseParams) {
        activityRef = WeakReference(activity)
        this.purchaseParams = purchaseParams
        trackStep(1)
        // Records 1 for one-time products and 2 otherwise.
        EventLogger.recordSkuType(
            orderIdValue,
            if (purchaseParams.skuType == PurchaseParams.SkuType.INAPP) 1 else 2
        )
        when (purchaseParams.skuType) {
            PurchaseParams.SkuType.INAPP -> queryUnconsumedPurchases()
            PurchaseParams.SkuType.SUBS -> restartFlow()
            else -> {}
        }
    }

    val verifying: LiveData<Boolean>
        get() = _verifying

    val purchaseResult: LiveData<PaymentState>
        get() = _purchaseResult

    val reConsumeResult: LiveData<Boolean>
        get() = _reConsumeResult

    val orderResult: LiveData<Boolean>
        get() = _orderResult

    /**
     * Ends the billing connection only if it is ready, and drops the activity reference.
     */
    override fun onCleared() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
        activityRef?.clear()
        activityRef = null
    }

    companion object {
        private const val TAG = "PaymentViewModel"
        private const val MAX_RETRY_TIMES = 3
    }
}
