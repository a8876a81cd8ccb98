/*
 * Keeps the employees and departments picked in a selector, loading them from JSON at construction
 * and writing them back with toJsonStrings. It shares a map from department id to employee list,
 * held in AppConstants.cache. The map is used to find which department an employee came from and
 * to drop a department's employees together. Department changes set a dirty flag, and the next
 * mergeEmployees call then appends and re-sorts employees once. After release, the methods that
 * touch the lists or cache throw NullPointerException.
 */
package com.meltatec.enterprise.adapters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.SelectorDepartmentInfo;
import com.meltatec.framework.models.SelectorEmployeeInfo;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已选择人，部门抄送人管理
 */
public class SelectionManager {
    private LinkedList<SelectorEmployeeInfo> employees;
    private LinkedList<SelectorDepartmentInfo> departments;
    public boolean multiple;
    /**
     * Taken from AppConstants.cache, so every instance reads and writes the same map, keyed by
     * department id.
     */
    private ConcurrentHashMap<String, List<SelectorEmployeeInfo>> cache;
    /**
     * Set by each department add, remove or clear; cleared by mergeEmployees.
     */
    private boolean dirty;
    private String employeesJson;
    private String departmentsJson;
    /**
     * 2 means single selection. 4 makes loadFromJson drop the first parsed employee when there are
     * two or more.
     */
    private int selectType = 3;

    public SelectionManager(String employeesJson, String departmentsJson, boolean multiple, int selectType) {
        this.multiple = false;
        this.dirty = false;

        cache = AppConstants.cache;
        employees = new LinkedList<>();
        departments = new LinkedList<>();
        this.multiple = multiple;
        this.selectType = selectType;
        this.employeesJson = employeesJson;
        this.departmentsJson = departmentsJson;
        loadFromJson();
    }

    public int getSelectType() {
        return selectType;
    }

    /**
     * 添加到备份缓存
     *
     * @param employees
     */
    public void putCache(String deptId, List<SelectorEmployeeInfo> employees) {
        // Locks the same object as findCacheKey. Any entry already stored under deptId is removed,
        // so the key ends up holding only the new list.
        synchronized (cache) {
            for (Map.Entry<String, List<SelectorEmployeeInfo>> entry : cache.entrySet()) {
                if (entry.getKey().toString().equals(deptId)) {
                    cache.remove(deptId);
                }
            }
            cache.put(deptId, employees);
        }
    }

    /**
     * 判断是不是多选
     *
     * @return
     */
    public boolean isMultiSelect() {
        boolean multipluse;
        if (selectType == 2) {
            multipluse = false;
        } else {
            multipluse = true;
        }
        return multipluse;
    }

    /**
     * 解析json
     */
    private void loadFromJson() {
        Gson gson = new Gson();
        // Null, empty and the literal text "null" are all treated as no input, leaving the empty
        // list created by the constructor.
        if (employeesJson != null && !employeesJson.equals("") && !employeesJson.equals("null")) {
            employees = gson.fromJson(employeesJson, new TypeToken<LinkedList<SelectorEmployeeInfo>>() {
            }.getType());
        }

        // With employees A, B and C parsed, type 4 keeps B and C; a lone employee is kept.
        if (selectType == 4 && employees != null) {
            if (employees.size() >= 2) {
                employees.removeFirst();
            }
        }

        if (departmentsJson != null && !departmentsJson.equals("") && !departmentsJson.equals("null")) {
            departments = gson.fromJson(departmentsJson, new TypeToken<LinkedList<SelectorDepartmentInfo>>() {
            }.getType());
        }

    }

    /**
     * 查找员工所在的部门id
     *
     * @param emId
     * @return
     */
    private String findCacheKey(String emId) {
        // Returns the key of the first entry, in the map's unspecified iteration order, whose list
        // holds an employee with this id. Returns an empty string when no list does.
        synchronized (cache) {
            for (Map.Entry<String, List<SelectorEmployeeInfo>> entry : cache.entrySet()) {
                String key = entry.getKey().toString();
                for (int i = 0; i < entry.getValue().size(); i++) {
                    if (entry.getValue().get(i).getId().equals(emId)) {
                        return key;
                    }
                }
            }
            return "";
        }
    }

    /**
     * 移除员工
     *
     * @param emp
     * @return
     */
    public boolean removeEmployee(SelectorEmployeeInfo emp) {
        // Removal uses SelectorEmployeeInfo.equals. The returned flag reports only this removal,
        // not the department one.
        boolean result = employees.remove(emp);
        String cache_key = findCacheKey(emp.getId());
        // Removes at most one department: the first whose id equals the key found for the
        // employee.
        for (int i = 0; i < departments.size(); i++) {
            if (departments.get(i).getId().equals(cache_key)) {
                departments.remove(i);
                break;
            }
        }
        return result;
    }

    /**
     * 移除缓存员工
     *
     * @param cacheKey
     */
    public void removeCachedEmployees(String cacheKey) {
        if (cache.containsKey(cacheKey)) {
            // Drops every selected employee equal to any entry of that department's cached list;
            // an unknown key changes nothing.
            employees.removeAll(cache.get(cacheKey));
        }
    }

    /**
     * 添加员工
     *
     * @param emp
     */
    public void addEmployee(SelectorEmployeeInfo emp) {
        if (!employees.contains(emp)) {
            employees.add(emp);
        }
    }

    /**
     * 合并员工
     *
     * @param employees
     */
    public void mergeEmployees(List<SelectorEmployeeInfo> employees) {
        // Runs only if a department changed since the last merge, so a second call with no change
        // in between does nothing. The sort afterwards removes employees whose ids repeat.
        if (dirty) {
            dirty = false;
            this.employees.addAll(employees);
            sortEmployees(this.employees);
        }
    }

    /**
     * 添加员工
     *
     * @param emp
     */
    public void addEmployees(List<SelectorEmployeeInfo> emp) {
        employees.addAll(emp);
        sortEmployees(this.employees);
    }

    /**
     * 移除员工集合
     *
     * @param emp
     */
    public void removeEmployees(List<SelectorEmployeeInfo> emp) {
        employees.removeAll(emp);
    }

    /**
     * 添加部门
     *
     * @param department
     */
    public void addDepartment(SelectorDepartmentInfo department) {
        departments.addFirst(department);
        dirty = true;
    }

    /**
     * 添加一组部门
     *
     * @param destination
     */
    public void addDepartments(List<SelectorDepartmentInfo> destination) {
        departments.addAll(destination);
        dirty = true;
    }

    /**
     * 移除部门
     *
     * @param d
     * @return
     */
    public boolean removeDepartment(SelectorDepartmentInfo d) {
        boolean result = departments.remove(d);
        dirty = true;
        return result;
    }

    /**
     * 清空部门
     */
    public void clearDepartments() {
        departments.clear();
        dirty = true;
    }

    /**
     * 获取选择池中部门计数（当前始终为0）
     *
     * @return
     */
    public int getDepartmentCount() {
        int c = 0;
        for (int i = 0; i < departments.size(); i++) {
            c += 0;
        }
        return c;
    }

    /**
     * 获取选择池中总共的人员总数
     *
     * @return
     */
    public int getEmployeeCount() {
        int c = 0;
        if (selectType == 2) {
            for (int i = 0; i < departments.size(); i++) {
                c += 0;
            }
            return c + employees.size();
        } else {
            return employees.size();

        }
    }

    /**
     * 对所选人排序
     *
     * @param emp
     */
    public void sortEmployees(List<SelectorEmployeeInfo> emp) {
        // A TreeSet with an id comparator keeps one element per id, the first one added, in
        // ascending String order. For example, ids "10" and "9" come out as "10" then "9". getId
        // must not return null.
        Set<SelectorEmployeeInfo> set = new TreeSet<>(new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareById((SelectorEmployeeInfo) o1, (SelectorEmployeeInfo) o2);
            }

            public int compareById(SelectorEmployeeInfo first, SelectorEmployeeInfo second) {
                return first.getId().compareTo(second.getId());
            }
        });

        set.addAll(emp);
        // The given list is cleared and refilled in place, so callers holding the same list see
        // the sorted result.
        emp.clear();
        emp.addAll(set);
    }

    /**
     * 获取选择池中总人员列表
     *
     * @return
     */
    public LinkedList<SelectorEmployeeInfo> getEmployees() {
        // Returns the live list, so changes made by callers affect this manager directly.
        return employees;
    }

    /**
     * 获取选择池中总部门列表
     *
     * @return
     */
    public LinkedList<SelectorDepartmentInfo> getDepartments() {
        return departments;
    }

    public String[] toJsonStrings() {
        // Index 0 holds the employees and index 1 the departments, the same pair the constructor
        // accepts.
        String[] json = new String[2];
        Gson gson = new Gson();
        String employeesJson = gson.toJson(employees);
        String departmentsJson = gson.toJson(departments);
        json[0] = employeesJson;
        json[1] = departmentsJson;
        return json;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only this instance's reference to the shared map is dropped; the map and its contents
        // stay in place.
        if (cache != null) {
            cache = null;
        }
        if (employees != null) {
            employees = null;
        }
        if (departments != null) {
            departments = null;
        }
    }
}
