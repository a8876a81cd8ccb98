/*
 * Empty class with no members, state or behaviour.
 */
package com.meltatec.enterprise.Fragments;

public class BuckleAwardStatisFragment {}
