/*
 * Class holding public nested contracts for a selector view that receives departments, employees
 * and checked employees, with each list wrapped in a WeakReference.
 */
package com.meltatec.framework.callback;

import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.meltatec.framework.models.SelectorEmployeeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class SelectorCallbacks {

    public interface Tag {

    }

    public interface Callback extends BaseCallback<Tag> {

        /**
         * get() on each of these references returns null once the wrapped list has been garbage
         * collected.
         */
        void showDepartments(WeakReference<List<SelectorDepartmentInfo>> departments);

        void showEmployees(WeakReference<List<SelectorEmployeeInfo>> employees);

        void showCheckedEmployees(WeakReference<List<SelectorEmployeeInfo>> employees);

    }
}
