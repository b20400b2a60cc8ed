package acom.jqm.project.model;

/**
 * 语言 (getCategoryList id=277), the translation categories: the same record as an area.
 */
public class LanguageInfo extends AreaInfo {
}
