/*
 * Groups the layout cells of one template with an amount, which TemplateHelper matches against a
 * requested image count; equality is by value over both fields.
 */
package com.prisario.photoeditor.view.freestyle.template;

import java.util.List;
import java.util.Objects;

/**
 * 模板对象
 */
public class Template {
    private int amount;
    /**
     * 每个layout的信息
     */
    private List<LayoutInfo> layoutInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Template template = (Template) o;
        // Objects.equals treats two null lists as equal and otherwise compares LayoutInfo elements
        // in order by their value equality.
        return amount == template.amount && Objects.equals(layoutInfo, template.layoutInfo);
    }

    public int getAmount() {
        return amount;
    }

    /**
     * 每个layout的信息
     */
    public List<LayoutInfo> getLayoutInfo() {
        return layoutInfo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, layoutInfo);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 每个layout的信息
     */
    public void setLayoutInfo(List<LayoutInfo> layoutInfo) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // this template.
        this.layoutInfo = layoutInfo;
    }
}
