/*
 * Queues a checkout made while offline and submits it once connectivity returns. onHandleIntent
 * snapshots the basket rows into checkOutlist, keeps the order extras in fields and starts a
 * one-second poll on handler; when the device is online the poll calls createOrder. createOrder
 * sends one order request per distinct supplier, and each success stores the returned order id in
 * placeOrderArray. Once every supplier in the batch has answered, placeOrder sends one request per
 * cart item, and each item success deletes that basket row. When the basket is empty the service
 * stops itself and posts a notification.
 */
package com.renvevik.portercustomer.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.model.CheckOutModel;
import com.renvevik.portercustomer.model.ProductModel;
import com.renvevik.portercustomer.model.Shipment;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaymentOfflineService extends IntentService {
    private static final String TAG = "PaymentOfflineService";
    /**
     * Keyed by getIdPackageProduct of each basket row and filled by checkOut; placeOrder only
     * sends items whose key is present here. Being static, these maps are shared by every instance
     * and outlive a single service run.
     */
    public static HashMap<String, CheckOutModel> checkOutlist = new HashMap<>();
    /**
     * Maps an order id (the create-order response) to the product count of the shipment whose id
     * equals that order's supplier id.
     */
    public static HashMap<String, Integer> checkoutNumber = new HashMap<String, Integer>();
    /**
     * Maps an order id to the number of cart items still to be sent for it; placeOrder counts up,
     * then counts down per item to flag the last one.
     */
    public static HashMap<String, Integer> orderListCount = new HashMap<>();
    public static HashMap<String, Integer> lastCountMap = new HashMap<>();
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private Runnable runnable;
    DatabaseHandler db;
    /**
     * Created with the looper of the thread that constructs the service, so the retry loop posted
     * here keeps running after onHandleIntent returns on the worker thread.
     */
    private Handler handler = new Handler();
    int count = 0;
    Double deliveryFees = 0.0;

    IResult mResultCallback = null;
    Api productPlaceOrderApi;

    IResult mResultCreateOrderCallback = null;
    Api createOrderApi;

    /**
     * Supplier id to order id, as returned by the create-order request; it is kept between calls
     * so suppliers that already have an order are not ordered again.
     */
    final HashMap<String, String> placeOrderArray = new HashMap<String, String>();
    Set<String> supplierIDSet = new HashSet<>();
    String pickedDate = "";
    /**
     * Number of create-order successes in the current batch; compared with the batch size and
     * reset to zero when they match.
     */
    int check = 0;
    ArrayList<String> supplierIdList = new ArrayList<>();

    String address_ID, payment_method, numberOfItems, totalCost, delivery_fees, strStatusMsg, strStatus, strbank, strTransactionStatus;
    ArrayList<Shipment> shipmentArrayList;
    ArrayList<ProductModel> cartProductList;

    public PaymentOfflineService() {
        super("PaymentOfflineService");
    }

    /**
     * Schedules the loop runnable three seconds out and sets the shared tracking flag;
     * onHandleIntent only does work when that flag starts with "offline", so calling this while
     * online skips it and goes straight to the handshake.
     */
    public void start() {
        handler.postDelayed(runnable, 3000L);

        if (isOnline()) {

            Constants.startTracking = "online";
            handShakeAgain();

        } else
            Constants.startTracking = "offline";
    }

    /**
     * Posts with the fixed id 234, so each new notification replaces the previous one; on API 26
     * and later the channel must exist before notify, hence it is created first with the same id
     * the builder uses.
     */
    void displayNotification(String strTitle, String msgText) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "my_channel",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("This is my channel");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            channel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(R.mipmap.ic_back)
                .setContentTitle(strTitle)
                .setContentText(msgText);

        Notification notification = builder.build();

        mNotificationManager.notify(234, notification);
    }

    /**
     * Explicit intent for this service; callers add the extras that onHandleIntent reads (address,
     * payment, costs, bank status, shipments and cart products).
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, PaymentOfflineService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i(TAG, "Received an intent: " + intent);
        // Any other flag value makes the intent a no-op.
        if (Constants.startTracking.startsWith("offline")) {
            Log.i(TAG, "Received an intent: offline");
            db = new DatabaseHandler(PaymentOfflineService.this);
            // Each basket row is copied into a fresh ProductModel and passed to checkOut, so
            // checkOutlist holds a snapshot of the basket as it was when the intent arrived.
            for (int i = 0; i < db.getAllProduct().size(); i++) {
                ProductModel producrModelRecord = new ProductModel();
                producrModelRecord.setId(db.getAllProduct().get(i).getId());
                producrModelRecord.setTax(String.valueOf(db.getAllProduct().get(i).getTaxValue()));
                producrModelRecord.setPackage_id(db.getAllProduct().get(i).getPackage_id());
                producrModelRecord.setPrice(db.getAllProduct().get(i).getPrice());
                producrModelRecord.setQuantity(db.getAllProduct().get(i).getQuantity());
                producrModelRecord.setName(db.getAllProduct().get(i).getName());
                producrModelRecord.setDetails(db.getAllProduct().get(i).getDetails());
                producrModelRecord.setSupplierId(db.getAllProduct().get(i).getSupplierId());
                checkOut(producrModelRecord);
            }
            //get extras
            address_ID = intent.getStringExtra("address_id");
            payment_method = intent.getStringExtra("payment_method");
            numberOfItems = intent.getStringExtra("items_number");
            totalCost = intent.getStringExtra("total_cost");
            delivery_fees = intent.getStringExtra("delivery_fees");
            strStatus = intent.getStringExtra("strStatus");
            strStatusMsg = intent.getStringExtra("strStatusMsg");
            strbank = intent.getStringExtra("strbank");
            strTransactionStatus = intent.getStringExtra("strTransactionStatus");
            shipmentArrayList = (ArrayList<Shipment>) intent.getSerializableExtra("shipment");
            cartProductList = (ArrayList<ProductModel>) intent.getSerializableExtra("cartProducts");
            Log.i(TAG, "Received an intent: offline end");

            startServiceLoop();

        }

    }

    private void startServiceLoop() {

        // Runs on handler's looper, not on the worker thread: while offline it posts itself again
        // every second; the first time it sees a connection it sets the flag to online and starts
        // the order flow, and it does not post itself again.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (isOnline()) {
                    Constants.startTracking = "online";
                    Log.d(TAG, "back online");
                    handShakeAgain();
                } else {
                    handler.postDelayed(runnable, 1000);
                }
                Log.d(TAG, "thread loop");

            }
        };

        handler.postDelayed(runnable, 1000);

    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True for a connecting network as well as a connected one, so requests may be sent before
        // the link is fully up.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void handShakeAgain() {
        // Retries always go out with an empty note.
        createOrder(address_ID, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void stop() {

    }


    /**
     * Adds to supplierIDSet instead of rebuilding it, so it is the union of suppliers seen across
     * calls. With suppliers A and B already in placeOrderArray, containsAll is true and the method
     * goes straight to placeOrder without sending any create-order request.
     */
    public void createOrder(String addressId, String note) {
        ArrayList<String> productIds = new ArrayList<>();
        List<ProductModel> allproduct = db.getAllProduct();


        if (allproduct.size() > 0) {
            for (int i = 0; i < allproduct.size(); i++) {

                String supplierId = allproduct.get(i).getSupplierId();
                Log.d("supplierIDSet_id", String.valueOf(supplierId));
                supplierIDSet.add(supplierId);
            }

            // every supplier order exists already when only an item request failed
            if (placeOrderArray.keySet().containsAll(supplierIDSet)) {
                placeOrder(placeOrderArray, supplierIdList, checkoutNumber, "");
                return;
            }

            // one order per distinct supplier
            for (int i = 0; i < supplierIDSet.size(); i++) {
                String newpro = allproduct.get(i).getSupplierId();
                Object[] array = supplierIDSet.toArray();
                Log.d("supplierIDSetK", array[i].toString());
                if (placeOrderArray.containsKey(array[i].toString()))
                    continue;

                // The callback is rebuilt before each Api is constructed, so each request is
                // handed one bound to its own supplier id and to the batch size.
                initVolleyCreateOrderCallback(array[i].toString(), supplierIDSet.size());
                createOrderApi = new Api(mResultCreateOrderCallback, PaymentOfflineService.this);

                createOrderApi.createOrder("post", UserController.getTokenKey(), String.valueOf(UserController.getUserData().getId()), addressId, note,
                        pickedDate, String.valueOf(delivery_fees), array[i].toString(), payment_method, strStatus, strStatusMsg, strbank, strTransactionStatus, "");

            }

        }

    }

    /**
     * size is the number of distinct suppliers at the time of the request; placeOrder runs only
     * when check reaches it, for example on the second success when there are two suppliers.
     */
    void initVolleyCreateOrderCallback(String supplierId, int size) {
        mResultCreateOrderCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                try {
                    Log.d(TAG, "initVolleyCreateOrderCallback> mResultCreateOrderCallback> notifySuccess> Volley requester " + requester);

                    // The raw response body is used as the order id for this supplier.
                    placeOrderArray.put(supplierId, response);
                    supplierIdList.add(supplierId);

                    check++;
                    for (int i = 0; i < shipmentArrayList.size(); i++) {
                        // The shipment id is compared with the supplier id as an integer, so a
                        // supplier id that is not numeric throws and ends up in the catch below.
                        if (shipmentArrayList.get(i).getId() == Integer.valueOf(supplierId)) {
                            int productNumber = Integer.valueOf(shipmentArrayList.get(i).getProduct_number());
                            checkoutNumber.put(response, productNumber);
                        }
                    }

                    // place the items once every supplier order has been created
                    if (check == size) {
                        // Resetting check before placeOrder lets a later batch count from zero.
                        check = 0;
                        if (placeOrderArray.size() > 0 && supplierIdList.size() > 0)
                            placeOrder(placeOrderArray, supplierIdList, checkoutNumber, supplierId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultCreateOrderCallback> notifyError> Volley requester " + requester);
                Log.d(TAG, "notifyError> Volley JSON postThat didn't work!");
                // Restarts the one-second poll only when the device is offline; other failures are
                // just logged and nothing is retried. Timeout and no-connection are tested before
                // NetworkError because in Volley NoConnectionError is a NetworkError subclass.
                if (!isOnline()) {
                    startServiceLoop();
                }
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");

                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };

    }

    public void placeOrder(HashMap<String, String> placeOrderArray, ArrayList<String> supplierIdList, HashMap<String, Integer> checkoutNumber, String supplierId) {

        CheckOutModel checkOutModel;
        // Stays empty unless a token exists and the basket has rows, in which case the cart from
        // the intent is used; with no token or an empty basket nothing is sent.
        List<ProductModel> cartProductList = new ArrayList<>();
        List<ProductModel> allProduct = new ArrayList<>();
        allProduct = db.getAllProduct();

        if (UserController.getTokenKey() != null)
            if (db.getBasketCount() > 0) {
                allProduct = db.getAllProduct();
                cartProductList = this.cartProductList;
            }

        // Counts cart items per order id. With three items from supplier A (order 17) and one from
        // B (order 18) this gives {17: 3, 18: 1}. Because the map is static, counts left over from
        // an earlier call are added to.
        for (int j = 0; j < cartProductList.size(); j++) {

            ProductModel productModel = cartProductList.get(j);
            if (orderListCount.containsKey(placeOrderArray.get(productModel.getSupplierId()))) {
                int s = orderListCount.get(placeOrderArray.get(productModel.getSupplierId()));
                orderListCount.put(placeOrderArray.get(productModel.getSupplierId()), s + 1);
            } else
                orderListCount.put(placeOrderArray.get(productModel.getSupplierId()), 1);
        }
        if (cartProductList.size() > 0) {
            Log.d("carttsize", String.valueOf(cartProductList.size()));
            for (int j = 0; j < cartProductList.size(); j++) {
                ProductModel productCartModelRecord = cartProductList.get(j);
                // The j-th cart entry is paired with the j-th basket row by position, and that
                // row's package id is sent with the request.
                ProductModel productFullModelRecord = allProduct.get(j);

                ProductModel productModel = new ProductModel();
                productModel.setSupplierId(productCartModelRecord.getSupplierId());
                productModel.setId(productCartModelRecord.getId());
                productModel.setTaxId(productCartModelRecord.getTaxId());

                productModel.setPackage_id(productCartModelRecord.getPackage_id());

                // Quantity and condition come from the first stored row matching this product and
                // package, not from the cart entry.
                List<ProductModel> productModelByPackageId = db.getProductModelById(Integer.valueOf(productCartModelRecord.getId()), Integer.valueOf(productCartModelRecord.getPackage_id()));

                productModel.setQuantity(String.valueOf(productModelByPackageId.get(0).getQuantity()));
                productModel.setCondition(String.valueOf(productModelByPackageId.get(0).getCondition()));
                productModel.setUserId(String.valueOf(UserController.getUserData().getId()));

                // Bound per item to its product id, package id and order id, so a success deletes
                // exactly this basket row.
                initVolleyCallback(productCartModelRecord.getId(), String.valueOf(productCartModelRecord.getPackage_id()), productCartModelRecord.getCondition(),
                        placeOrderArray.get(productModel.getSupplierId()));
                if (checkOutlist.containsKey(productCartModelRecord.getIdPackageProduct())) {
                    // lastCountMap now refers to the same map object as orderListCount, so the
                    // decrement below also lowers orderListCount.
                    lastCountMap = orderListCount;
                    if (lastCountMap.get(placeOrderArray.get(productModel.getSupplierId())) > 0) {
                        int s = lastCountMap.get(placeOrderArray.get(productModel.getSupplierId()));
                        lastCountMap.put(placeOrderArray.get(productModel.getSupplierId()), s - 1);
                    } else

                        lastCountMap.remove(placeOrderArray.get(productModel.getSupplierId()));

                    String lastOfSupplier_id = "";
                    // Counting down per item marks the last item of each order with "1": for order
                    // 17 with three items the flags are 0, 0, 1.
                    if (orderListCount.get(placeOrderArray.get(productModel.getSupplierId())) == 0) {
                        lastOfSupplier_id = "1";
                    } else
                        lastOfSupplier_id = "0";
                    checkOutModel = checkOutlist.get(productCartModelRecord.getIdPackageProduct());

                    productPlaceOrderApi = new Api(mResultCallback, PaymentOfflineService.this);
                    productPlaceOrderApi.placeOrder("Post", UserController.getTokenKey(), productModel, placeOrderArray.get(productModel.getSupplierId()),
                            checkOutModel, placeOrderArray.get(productModel.getSupplierId()), productFullModelRecord.getPackage_id(), lastOfSupplier_id, payment_method);

                    Log.d("checkOutModelTest", "name   >>" + productCartModelRecord.getName() + " SupplierId   " + productCartModelRecord.getSupplierId() + "  orderid  " + placeOrderArray.get(productModel.getSupplierId()));

                }
            }

        }
    }

    /**
     * The basket key is the product id followed by the package id as text, e.g. "12" and "3" give
     * "123", matching how the row is deleted.
     */
    void initVolleyCallback(String productId, String packageIDIN, String condition, String orderId) {
        Log.d("dbdeletiona", "package in init : " + packageIDIN);

        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "mResultCallback> notifySuccess> Volley requester " + requester);
                Log.d(TAG, "notifySuccess> Volley JSON post" + response);

                db.deleteSingleProduct(productId + packageIDIN);
                if (db.getBasketCount() <= 0) {
                    // A one-second total with a three-second interval means onTick never does
                    // useful work; onFinish fires after about one second, stops the service and
                    // posts the localized notification chosen by the language key.
                    new CountDownTimer(1000, 3000) {
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            stopSelf();

                            if (UserController.getLanguageKey().equals("ar"))
                                displayNotification("تم إرسال طلبك بنجاح :)", "انت الان متصل بالانترنت تم ارسال طلبك بنجاح لتفاصيل الطلب اضغط هنا!");
                            else
                                displayNotification("Your order is placed successfully  :)", "Now your internet is back and the last order is placed successfully click here for details!");


                        }
                    }.start();


                }

            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "mResultCallback> notifyError> Volley requester " + requester);
                Log.d(TAG, "notifyError> Volley JSON postThat didn't work!");
                // Same handling as the create-order callback: the poll restarts only when offline,
                // and the row stays in the basket so a later pass can send it again.
                if (!isOnline()) {
                    startServiceLoop();
                }

                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");

                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };
    }

    /**
     * Overwrites any earlier entry with the same product-package key, so duplicate basket rows
     * leave only the last one in the map.
     */
    public void checkOut(ProductModel cart) {


        Log.d("checkhash", "tax " + cart.getTax());
        Log.d("checkhash", "price " + cart.getPrice());
        Log.d("checkhash", "name " + cart.getName());
        Log.d("checkhash", "id " + cart.getId());
        CheckOutModel checkOutModel = new CheckOutModel();
        checkOutModel.setTax(cart.getTax());
        checkOutModel.setPrice(cart.getPrice());
        checkOutModel.setProductId(cart.getId());
        checkOutModel.setQuantity(cart.getQuantity());
        checkOutModel.setProductName(cart.getName());
        checkOutModel.setProductDetails(cart.getDetails());
        checkOutlist.put(cart.getIdPackageProduct(), checkOutModel);
    }

}
