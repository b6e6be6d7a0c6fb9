// Written by hand for what the data binding compiler generates from item_status.xml, which binds
// no variables: its views as fields.
package com.syberia.whatsappstatusdownloader.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.syberia.whatsappstatusdownloader.R

/**
 * DataBinderMapperImpl creates this binding for item_status. The 0 passed on is the count of
 * observed local fields, since the layout binds nothing.
 */
class ItemStatusBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * Each view is looked up once, at construction. An id missing from the layout makes the
     * non-null property throw here.
     */
    val ivImage: AppCompatImageView = root.findViewById(R.id.ivImage)
    val ivDownload: AppCompatImageView = root.findViewById(R.id.ivDownload)
    val ivShare: AppCompatImageView = root.findViewById(R.id.ivShare)
    val ivPlay: AppCompatImageView = root.findViewById(R.id.ivPlay)
    val view: View = root.findViewById(R.id.view)

    init {
        // This tags the root with the binding, so DataBindingUtil can find the binding again from
        // the view.
        setRootTag(root)
    }

    /**
     * There are no variables, so there is nothing to push into the views.
     */
    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    /**
     * Returning false reports every variable id as unknown to this layout.
     */
    override fun setVariable(variableId: Int, value: Any?) = false
}
