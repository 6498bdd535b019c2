package response

import com.raldarex.businesslib.bean.base.BaseObjectBean

/** The server answers code 1 for a request it carried out. */
val BaseObjectBean<*>.isSuccess: Boolean
    get() = code == 1
