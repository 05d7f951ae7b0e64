/*
 * Describes one cart line. It holds the item's name, quantity, price, id, tax, modifier, topping
 * and cart id. Every value except the tax is a String, so callers parse quantities and prices
 * themselves before doing any arithmetic. An instance is built either empty and filled through
 * setters, or filled at once by the eleven-argument constructor. That constructor leaves the
 * special instruction null until setSpecialInstruction is called.
 */
package com.selravo.parathakingindia.Model;

public class CartModel {

    private String ItemName, SpecialInstruction;
    /**
     * This field is public, unlike its neighbours, so other code can change the quantity directly
     * without going through setItemQty.
     */
    public String ItemQty;
    /**
     * These are all kept as text, so a price such as "120.50" must be parsed before it can be
     * summed or multiplied by ItemQty.
     */
    private String ItemPrice, Item_Id, TopingName, TopingId, ModifierName, ModifierPrice, MofifierId, ItemCartId;
    /**
     * This is the only numeric field; it defaults to 0.0f when the empty constructor is used and
     * setItemTax is never called.
     */
    private float ItemTax;

    /**
     * All String fields start as null and ItemTax starts as 0.0f; callers must set every value
     * they later read.
     */
    public CartModel() {
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public String getItemQty() {
        return ItemQty;
    }

    public void setItemQty(String itemQty) {
        this.ItemQty = itemQty;
    }

    public String getItemPrice() {
        return ItemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.ItemPrice = itemPrice;
    }

    public String getItem_Id() {
        return Item_Id;
    }

    public void setItem_Id(String item_Id) {
        this.Item_Id = item_Id;
    }

    public String getSpecialInstruction() {
        return SpecialInstruction;
    }

    public void setSpecialInstruction(String specialInstruction) {
        this.SpecialInstruction = specialInstruction;
    }

    public String getModifierName() {
        return ModifierName;
    }

    public void setModifierName(String modifierName) {
        this.ModifierName = modifierName;
    }

    public String getModifierPrice() {
        return ModifierPrice;
    }

    public void setModifierPrice(String modifierPrice) {
        this.ModifierPrice = modifierPrice;
    }

    public String getMofifierId() {
        return MofifierId;
    }

    public void setMofifierId(String mofifierId) {
        this.MofifierId = mofifierId;
    }

    public String getTopingName() {
        return TopingName;
    }

    public void setTopingName(String topingName) {
        this.TopingName = topingName;
    }

    public String getTopingId() {
        return TopingId;
    }

    public void setTopingId(String topingId) {
        this.TopingId = topingId;
    }

    public String getItemCartId() {
        return ItemCartId;
    }

    public void setItemCartId(String itemCartId) {
        this.ItemCartId = itemCartId;
    }

    public float getItemTax() {
        return ItemTax;
    }

    public void setItemTax(float itemTax) {
        this.ItemTax = itemTax;
    }

    /**
     * Arguments run name, qty, price, id, tax, then modifier name, price and id, then topping id
     * before topping name, then cart id. Since most of them are Strings, swapping two of them
     * still compiles and silently stores the values in the wrong fields. SpecialInstruction is not
     * a parameter here.
     */
    public CartModel(String ItemName, String ItemQty, String ItemPrice, String Item_Id, float ItemTax, String ModifierName, String ModifierPrice, String MofifierId, String TopingId, String TopingName, String ItemCartId) {
        this.ItemName = ItemName;
        this.ItemQty = ItemQty;
        this.ItemPrice = ItemPrice;
        this.Item_Id = Item_Id;
        this.ItemTax = ItemTax;
        this.ModifierName = ModifierName;
        this.MofifierId = MofifierId;
        this.ModifierPrice = ModifierPrice;
        this.TopingId = TopingId;
        this.TopingName = TopingName;
        this.ItemCartId = ItemCartId;
    }

}
