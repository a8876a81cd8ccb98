/*
 * Declares no methods; both adapters shown here only keep a reference to an instance.
 */
package com.meltatec.enterprise.adapters.AddEventAdapter;

public interface AdapterListener {
}
