package com.wellevio.driver.view.indexablelayout;

/**
 * An entry of an IndexableLayout list.
 */
public interface IndexableEntity {

    /**
     * The text the entry is indexed and sorted by: its first letter (or the pinyin initial of its
     * first Chinese character) decides the group. Entries that give none go under "#".
     */
    String getFieldIndexBy();

    /**
     * Replaces the text the entry is indexed by.
     */
    void setFieldIndexBy(String indexField);

    /**
     * Hands the entry the index letter the list worked out for it.
     */
    void setFieldPinyinIndexBy(String pinyin);
}
