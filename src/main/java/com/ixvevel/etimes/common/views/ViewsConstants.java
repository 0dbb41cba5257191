/*
 * An empty final class that declares no members.
 */
package com.ixvevel.etimes.common.views;

public final class ViewsConstants {}
