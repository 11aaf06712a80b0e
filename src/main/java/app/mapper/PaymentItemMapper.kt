/*
 * Converts payment item entities into PaymentItems, copying each field by name. The response-level
 * mapper delegates to the entity-level one, which maps every item in list order through
 * toPaymentItem.
 */
package app.mapper

import app.model.PaymentItem
import app.model.PaymentItems
import com.calvotor.segacatcher.infrastructure.entity.GetPaymentItemsResponse
import com.calvotor.segacatcher.infrastructure.entity.paymentitems.PaymentItemEntity
import com.calvotor.segacatcher.infrastructure.entity.paymentitems.PaymentItemsEntity

fun PaymentItemsEntity.toPaymentItems(): PaymentItems =
    PaymentItems(
        items = items.map { item ->
            item.toPaymentItem()
        },
        termsUrl = termsUrl,
        tradeLawUrl = tradeLawUrl
    )

/**
 * Unwraps data so both response and entity share one mapping path.
 */
fun GetPaymentItemsResponse.toPaymentItems(): PaymentItems =
    data.toPaymentItems()

/**
 * Copies every entity field into PaymentItem by name, with no defaults or checks.
 */
fun PaymentItemEntity.toPaymentItem(): PaymentItem =
    PaymentItem(
        itemCode = itemCode,
        imageUrl = imageUrl,
        itemPrice = itemPrice,
        itemTitle = itemTitle,
        itemDisplayPrice = itemDisplayPrice,
        paidPoint = paidPoint,
        freePoint = freePoint,
        totalPoint = totalPoint,
        badgeText = badgeText,
        remainingCount = remainingCount,
        isValid = isValid
    )
