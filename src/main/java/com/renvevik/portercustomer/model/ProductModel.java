/*
 * Holds one product record as plain fields with getters and setters, and carries it between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the sequence
 * writeToParcel writes them, which is not declaration order, so any field added or moved must be
 * changed in both places at the same position. Nested lists of PackageModel and AreaModel travel
 * as lists whose elements rebuild themselves with their own parcel code. Static comparators and
 * compareTo order products by name, price, unit count or numeric product id.
 */
package com.renvevik.portercustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;

public class ProductModel implements Parcelable,Comparable{

    private String id;
    private String productCategoryId;
    private String supplierId;
    private String supplierName;
    private int taxId;
    private double taxValue;
    private int barcode;
    /**
     * Kept as text, but priceComparator parses it with Double.parseDouble, so sorting by price
     * needs a numeric string here; null or non-numeric text makes that comparator throw.
     */
    private String price;
    private String image;
    private int disableEnable;
    private int available;
    private String createdAt;
    private String updatedAt;
    private String name;
    private String details;
    private String productId;
    private String status;
    private String quantity;
    private String offerPrice;
    private int optionCategoryId;
    private String optionName;
    /**
     * Package-private, unlike most fields, and parcelled second to last, just before inventory.
     */
    ArrayList<AreaModel> supplierAreas;

    public ArrayList<AreaModel> getSupplierAreas() {
        return supplierAreas;
    }

    public void setSupplierAreas(ArrayList<AreaModel> supplierAreas) {
        this.supplierAreas = supplierAreas;
    }

    /**
     * Rebuilds a product from a Parcel written by writeToParcel; each read consumes the next
     * value, so reading one field out of turn shifts every later field onto the wrong data or the
     * wrong type.
     */
    public ProductModel(Parcel in) {
        packageDescription = in.readString();
        orderMainId= in.readString();
        id = in.readString();
        idPackageProduct = in.readString();
        condition = in.readString();
        campainId = in.readInt();
        productId = in.readString();
        productCategoryId = in.readString();
        supplierId = in.readString();
        supplierName = in.readString();
        taxId = in.readInt();
        taxValue = in.readDouble();
        barcode = in.readInt();
        price = in.readString();
        image = in.readString();
        disableEnable = in.readInt();
        available = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        name = in.readString();
        details = in.readString();
        optionName = in.readString();
        quantity = in.readString();
        optionCategoryId = in.readInt();
        userId = in.readString();
        quantu = in.readString();
        tax = in.readString();
        order_id = in.readString();
        offerPercent = in.readString();
        offerMessage = in.readString();
        product_currency = in.readString();
        purchasesLimits = in.readInt();
        stock = in.readInt();
        cost = in.readDouble();
        // readValue is used for the boxed Integer fields because it restores a null written by
        // writeValue, which readInt could not represent.
        package_id = (Integer) in.readValue(Integer.class.getClassLoader());
        unitCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // The PackageModel class loader lets the list's Parcelable elements be found and
        // recreated; supplierAreas on the next line works the same way for AreaModel.
        packageModelArrayList = in.readArrayList(PackageModel.class.getClassLoader());
        supplierAreas = in.readArrayList(AreaModel.class.getClassLoader());
        inventory= (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getSupplierName() {
        return supplierName;
    }

    /**
     * Writes every parcelled field in the order the Parcel constructor reads them; status and
     * offerPrice are not written, so they come back null on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageDescription);
        dest.writeString(orderMainId);
        dest.writeString(id);
        dest.writeString(idPackageProduct);
        dest.writeString(condition);
        dest.writeInt(campainId);
        dest.writeString(productId);
        dest.writeString(productCategoryId);
        dest.writeString(supplierId);
        dest.writeString(supplierName);
        dest.writeInt(taxId);
        dest.writeDouble(taxValue);
        dest.writeInt(barcode);
        dest.writeString(price);
        dest.writeString(image);
        dest.writeInt(disableEnable);
        dest.writeInt(available);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(name);
        dest.writeString(details);
        dest.writeString(optionName);
        dest.writeString(quantity);
        dest.writeInt(optionCategoryId);
        dest.writeString(userId);
        dest.writeString(quantu);
        dest.writeString(tax);
        dest.writeString(order_id);
        dest.writeString(offerPercent);
        dest.writeString(offerMessage);
        dest.writeString(product_currency);
        dest.writeInt(purchasesLimits);
        dest.writeInt(stock);
        dest.writeDouble(cost);
        // writeValue stores a type tag with the value, so a null package_id, unitCount or
        // inventory survives the round trip.
        dest.writeValue(package_id);
        dest.writeValue(unitCount);
        dest.writeList(packageModelArrayList);
        dest.writeList(supplierAreas);
        dest.writeValue(inventory);
    }

    /**
     * Android locates this static CREATOR to rebuild instances; createFromParcel hands the Parcel
     * straight to the Parcel constructor.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * Leaves every field at its default: strings and lists null, ints and doubles zero, and the
     * Integer fields null, so unit-count sorting fails until setUnitCount is called.
     */
    public ProductModel() {

    }


    /**
     * Returns the boxed value, which is null unless it was set or read from a Parcel that carried
     * one.
     */
    public Integer getInventory() {
        return inventory;
    }

    public void setInventory(Integer inventory) {
        this.inventory = inventory;
    }

    /**
     * These fields sit after some methods but belong to the same object and are parcelled like the
     * ones above.
     */
    private String userId;
    private String quantu;
    private String tax;
    private String order_id;
    private String product_currency;
    private String offerPercent;
    private String offerMessage;
    private String orderMainId;
    private String packageDescription;
    /**
     * Package-private list of packages for this product, parcelled with writeList and read back
     * with readArrayList.
     */
    ArrayList<PackageModel> packageModelArrayList;
    private int campainId;
    private String condition;
    private int purchasesLimits;
    private int stock;
    private double cost;
    private Integer package_id;
    private Integer unitCount;
    private Integer inventory;



    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getCampainId() {
        return campainId;
    }

    public void setCampainId(int campainId) {
        this.campainId = campainId;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    public double getTaxValue() {
        return taxValue;
    }

    private String idPackageProduct;


    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public int getOptionCategoryId() {
        return optionCategoryId;
    }

    public void setOptionCategoryId(int optionCategoryId) {
        this.optionCategoryId = optionCategoryId;
    }

    public String getQuantu() {
        return quantu;
    }

    public void setQuantu(String quantu) {
        this.quantu = quantu;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }



    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public int getTaxId() {
        return taxId;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public int getBarcode() {
        return barcode;
    }

    public void setBarcode(int barcode) {
        this.barcode = barcode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDisableEnable() {
        return disableEnable;
    }

    public void setDisableEnable(int disableEnable) {
        this.disableEnable = disableEnable;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrderMainId() {
        return orderMainId;
    }

    public void setOrderMainId(String orderMainId) {
        this.orderMainId = orderMainId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public int getPurchasesLimits() {
        return purchasesLimits;
    }

    public void setPurchasesLimits(int purchasesLimits) {
        this.purchasesLimits = purchasesLimits;
    }


    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public Integer getPackage_id() {
        return package_id;
    }

    public void setPackage_id(Integer package_id) {
        this.package_id = package_id;
    }

    public Integer getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(Integer unitCount) {
        this.unitCount = unitCount;
    }

    // Built from the product id and the package id; the stored field is not used here
    public String getIdPackageProduct() {
        // Example: id " 12 " and package id 3 give "123"; a null package id gives "12null" by
        // string concatenation, and a null id throws a NullPointerException at trim.
        return getId().trim() + getPackage_id();
    }

    public void setIdPackageProduct(String idPackageProduct) {
        this.idPackageProduct = idPackageProduct;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }


    public ArrayList<PackageModel> getPackageModelArrayList() {
        return packageModelArrayList;
    }

    public void setPackageModelArrayList(ArrayList<PackageModel> packageModelArrayList) {
        this.packageModelArrayList = packageModelArrayList;
    }

    public String  getOfferPercent() {
        return offerPercent;
    }

    public void setOfferPercent(String offerPercent) {
        this.offerPercent = offerPercent;
    }

    public String getOfferMessage() {
        return offerMessage;
    }

    public void setOfferMessage(String offerMessage) {
        this.offerMessage = offerMessage;
    }

    public String getProduct_currency() {
        return product_currency;
    }

    public void setProduct_currency(String product_currency) {
        this.product_currency = product_currency;
    }

    /**
     * Orders by String.compareTo, which compares character codes and is case-sensitive, so "Zebra"
     * sorts before "apple"; a null name throws.
     */
    public static Comparator<ProductModel> nameComparator = new Comparator<ProductModel>() {
        @Override
        public int compare(ProductModel o1, ProductModel o2) {
            return o1.getName().compareTo(o2.getName());
        }
    };


    /**
     * Descending by numeric price, parsing both strings on every comparison: with o1 at "10" and
     * o2 at "5", 5 < 10 returns -1, so the dearer product comes first.
     */
    public static Comparator<ProductModel> priceComparator = new Comparator<ProductModel>() {
        @Override
        public int compare(ProductModel o1, ProductModel o2) {
            if(Double.parseDouble(o2.getPrice())< Double.parseDouble(o1.getPrice()))
                return -1 ;
            else
            if(Double.parseDouble(o2.getPrice())==Double.parseDouble(o1.getPrice()))
                return 0;
            else
                return 1;
        }
    };


    /**
     * Descending by unit count: counts 3 for o1 and 5 for o2 give 5 - 3 = 2, a positive value, so
     * o2 comes first; a null unitCount throws when it is unboxed.
     */
    public static Comparator<ProductModel> SortByPackage = new Comparator<ProductModel>() {
        @Override
        public int compare(ProductModel o1, ProductModel o2) {
            int s1 = o1.getUnitCount();
            int s2 = o2.getUnitCount();
            return s2-s1;
        }
    };

    /**
     * Descending by product id read as an integer, so "10" sorts before "9", unlike text order; an
     * id that is not an integer throws NumberFormatException.
     */
    public static Comparator<ProductModel> SortByProduct = new Comparator<ProductModel>() {
        @Override
        public int compare(ProductModel o1, ProductModel o2) {
            int s1 = Integer.parseInt(o1.getProductId());
            int s2 = Integer.parseInt(o2.getProductId());
            return s2-s1;
        }
    };





    /**
     * Same largest-unit-count-first order as SortByPackage; the raw Comparable forces a cast, so
     * comparing against anything other than a ProductModel throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        int of=((ProductModel)o).getUnitCount();
        return of-getUnitCount();
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
