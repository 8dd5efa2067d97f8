/*
 * Lists the data binding mappers of the libraries this app depends on, so binding lookups are
 * handed to the base adapters module and the com.ht.commons module.
 */
package com.galrifen.imissu;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray emptySparseArray = new SparseIntArray(0);

  @Override
  public List collectDependencies() {
    ArrayList list = new ArrayList(2);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.ht.commons.DataBinderMapperImpl());
    return list;
  }
}
