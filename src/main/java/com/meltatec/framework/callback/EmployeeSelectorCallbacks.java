/*
 * View contract that receives employees wrapped in a WeakReference, so get() returns null once the
 * list has been garbage collected.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.SelectorEmployeeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public interface EmployeeSelectorCallbacks {

    interface Tag {

    }

    interface Callback extends BaseCallback<EmployeeSelectorCallbacks.Tag> {

        void showEmployees(WeakReference<List<SelectorEmployeeInfo>> employees);

    }
}
