// Written by hand for what the data binding compiler generates: DataBindingUtil creates this
// class and asks it for the binding of each layout; item_status is the app's only bound layout.
package androidx.databinding

import android.view.View
import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.databinding.ItemStatusBinding

class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.item_status) ItemStatusBinding(component, view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(id: Int): String? = null
}
