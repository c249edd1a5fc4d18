/*
 * Injection entry point that fills DepartmentChooserFragment's injected members on request.
 */
package com.calvodex.sdp.msp.fragment;

public interface DepartmentChooserFragment_GeneratedInjector {
  void injectDepartmentChooserFragment(DepartmentChooserFragment departmentChooserFragment);
}
