/*
 * Callbacks a DbAsyncTask fires before and after its query, tagged by identifier.
 */
package com.brinetor.mydss.database;

public interface DatabaseCallListener {
    public void beforeCallingDb(int identifier);

    public void afterReturnedFromDbcall(int identifier, Object result);
}
