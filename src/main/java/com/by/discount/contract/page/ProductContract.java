package com.by.discount.contract.page;

import com.by.discount.base.IView;
import com.by.discount.model.bean.ProductBean;
import com.by.discount.model.bean.ProductListBean;

/**
 * Product detail: related products, favourite state and the Taobao token.
 */
public interface ProductContract {

    interface ProductView extends IView {
        void showProducts(ProductListBean products);

        void updateFavorStatus(int status);

        void showPasswordDialog(String password);

        // The presenter's names for the calls above and IView's showToast.
        default void showCollectionStatus(int status) { updateFavorStatus(status); }

        default void showPassword(String password) { showPasswordDialog(password); }

        default void showMessage(String message) { showToast(message); }
    }

    interface ProductPresenterContract {
        void loadProducts(int iPage);

        void checkCollection(String itemId);

        void addCollection(String extend);

        void createPassword(ProductBean product);
    }
}
