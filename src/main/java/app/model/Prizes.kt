package app.model

data class Prizes(val bannerList: List<Banner>?, val categoryList: List<Category>)
