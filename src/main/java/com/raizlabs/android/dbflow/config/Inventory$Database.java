/*
 * Registers a fixed set of seventeen model classes with a database holder and fills the per-model
 * lookup tables this definition inherits, then reports fixed settings through its overrides. The
 * constructor runs two passes: first it maps every model class to this instance in the holder,
 * then for each class it stores an adapter, appends the class to the model list, and maps a
 * table-name string to the class. The overrides take no input and return constants, so their
 * answers never change after construction.
 */
package com.raizlabs.android.dbflow.config;

/**
 * Database definition for "Inventory": registers each model table with the holder
 * and provides its model adapter.
 */
public final class Inventory$Database extends com.raizlabs.android.dbflow.config.BaseDatabaseDefinition {

    /**
     * The holder must be filled in the same constructor call that fills the adapter tables, so a
     * lookup through the holder never lands on a definition whose adapters are still missing;
     * adding a model therefore means one holder line here plus the three table lines below.
     */
    public Inventory$Database(com.raizlabs.android.dbflow.config.DatabaseHolder holder) {
        // Each call passes this same instance, so all seventeen classes resolve to one shared
        // definition rather than one per table.
        holder.putDatabaseForTable(com.obvedex.clavo.database.Payment.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.Merchant.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.Address.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.AddressGuest.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.OrderHistory.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.Category.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.ShoppingCart.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.SingleOrderDetail.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.LocationsAddress.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.OrderType.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.Account.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.Token.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.Order.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.Discount.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.User.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.Item.class, this);
        holder.putDatabaseForTable(com.obvedex.clavo.database.GuestInfo.class, this);

        // Each model gets three entries kept side by side: its adapter keyed by class, the class
        // appended to the model list, and its name string keyed to the class, so a lookup of
        // "Payment" returns Payment.class and that class in turn returns this Payment$Adapter.
        modelAdapters.put(com.obvedex.clavo.database.Payment.class, new com.obvedex.clavo.database.Payment$Adapter());
        models.add(com.obvedex.clavo.database.Payment.class);
        // The name keys here are exactly the simple class names, so a name lookup must use the
        // same spelling, for example "OrderHistory" rather than a lowercase form.
        modelTableNames.put("Payment", com.obvedex.clavo.database.Payment.class);
        modelAdapters.put(com.obvedex.clavo.database.Merchant.class, new com.obvedex.clavo.database.Merchant$Adapter());
        models.add(com.obvedex.clavo.database.Merchant.class);
        modelTableNames.put("Merchant", com.obvedex.clavo.database.Merchant.class);
        modelAdapters.put(com.obvedex.clavo.database.Address.class, new com.obvedex.clavo.database.Address$Adapter());
        models.add(com.obvedex.clavo.database.Address.class);
        modelTableNames.put("Address", com.obvedex.clavo.database.Address.class);
        modelAdapters.put(com.obvedex.clavo.database.AddressGuest.class, new com.obvedex.clavo.database.AddressGuest$Adapter());
        models.add(com.obvedex.clavo.database.AddressGuest.class);
        modelTableNames.put("AddressGuest", com.obvedex.clavo.database.AddressGuest.class);
        modelAdapters.put(com.obvedex.clavo.database.OrderHistory.class, new com.obvedex.clavo.database.OrderHistory$Adapter());
        models.add(com.obvedex.clavo.database.OrderHistory.class);
        modelTableNames.put("OrderHistory", com.obvedex.clavo.database.OrderHistory.class);
        modelAdapters.put(com.obvedex.clavo.database.Category.class, new com.obvedex.clavo.database.Category$Adapter());
        models.add(com.obvedex.clavo.database.Category.class);
        modelTableNames.put("Category", com.obvedex.clavo.database.Category.class);
        modelAdapters.put(com.obvedex.clavo.database.ShoppingCart.class, new com.obvedex.clavo.database.ShoppingCart$Adapter());
        models.add(com.obvedex.clavo.database.ShoppingCart.class);
        modelTableNames.put("ShoppingCart", com.obvedex.clavo.database.ShoppingCart.class);
        modelAdapters.put(com.obvedex.clavo.database.SingleOrderDetail.class, new com.obvedex.clavo.database.SingleOrderDetail$Adapter());
        models.add(com.obvedex.clavo.database.SingleOrderDetail.class);
        modelTableNames.put("SingleOrderDetail", com.obvedex.clavo.database.SingleOrderDetail.class);
        modelAdapters.put(com.obvedex.clavo.database.LocationsAddress.class, new com.obvedex.clavo.database.LocationsAddress$Adapter());
        models.add(com.obvedex.clavo.database.LocationsAddress.class);
        modelTableNames.put("LocationsAddress", com.obvedex.clavo.database.LocationsAddress.class);
        modelAdapters.put(com.obvedex.clavo.database.OrderType.class, new com.obvedex.clavo.database.OrderType$Adapter());
        models.add(com.obvedex.clavo.database.OrderType.class);
        modelTableNames.put("OrderType", com.obvedex.clavo.database.OrderType.class);
        modelAdapters.put(com.obvedex.clavo.database.Account.class, new com.obvedex.clavo.database.Account$Adapter());
        models.add(com.obvedex.clavo.database.Account.class);
        modelTableNames.put("Account", com.obvedex.clavo.database.Account.class);
        modelAdapters.put(com.obvedex.clavo.database.Token.class, new com.obvedex.clavo.database.Token$Adapter());
        models.add(com.obvedex.clavo.database.Token.class);
        modelTableNames.put("Token", com.obvedex.clavo.database.Token.class);
        // The key "Order" matches the SQL keyword ORDER, so any raw SQL that names this table by
        // hand has to quote it.
        modelAdapters.put(com.obvedex.clavo.database.Order.class, new com.obvedex.clavo.database.Order$Adapter());
        models.add(com.obvedex.clavo.database.Order.class);
        modelTableNames.put("Order", com.obvedex.clavo.database.Order.class);
        modelAdapters.put(com.obvedex.clavo.database.Discount.class, new com.obvedex.clavo.database.Discount$Adapter());
        models.add(com.obvedex.clavo.database.Discount.class);
        modelTableNames.put("Discount", com.obvedex.clavo.database.Discount.class);
        modelAdapters.put(com.obvedex.clavo.database.User.class, new com.obvedex.clavo.database.User$Adapter());
        models.add(com.obvedex.clavo.database.User.class);
        modelTableNames.put("User", com.obvedex.clavo.database.User.class);
        modelAdapters.put(com.obvedex.clavo.database.Item.class, new com.obvedex.clavo.database.Item$Adapter());
        models.add(com.obvedex.clavo.database.Item.class);
        modelTableNames.put("Item", com.obvedex.clavo.database.Item.class);
        // GuestInfo is the last model registered, so it ends up at the tail of the model list
        // after the sixteen classes before it.
        modelAdapters.put(com.obvedex.clavo.database.GuestInfo.class, new com.obvedex.clavo.database.GuestInfo$Adapter());
        models.add(com.obvedex.clavo.database.GuestInfo.class);
        modelTableNames.put("GuestInfo", com.obvedex.clavo.database.GuestInfo.class);
    }

    /**
     * Returning false tells the database layer not to turn on foreign key enforcement, so links
     * between these tables are not checked by the database itself.
     */
    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }

    /**
     * Backup support is reported as off for this database.
     */
    @Override
    public final boolean backupEnabled() {
        return false;
    }

    /**
     * Consistency checks are reported as off, so no integrity check is requested when the database
     * is opened.
     */
    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    /**
     * The version is fixed at 1; DBFlow compares it with the version stored on the device to
     * decide whether to upgrade, so a schema change has to be paired with a higher number here.
     */
    @Override
    public final int getDatabaseVersion() {
        return 1;
    }

    /**
     * The name is a constant string and matches the label in the class comment, so every call
     * returns the same value.
     */
    @Override
    public final String getDatabaseName() {
        return "Inventory";
    }

}
