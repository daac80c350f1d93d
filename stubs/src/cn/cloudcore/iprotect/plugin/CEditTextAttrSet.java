// Stand-in for the secure-keyboard SDK's cn.cloudcore.iprotect.plugin.CEditTextAttrSet
// (proprietary, not on any registry): the settings object of a CEditText; the code only holds one.
package cn.cloudcore.iprotect.plugin;

public class CEditTextAttrSet {
}
