/*
 * Holds the prize list response: services, banners, category lookup lists and machine info. Each
 * getter walks service_list once and returns a new list of the services that pass one test,
 * keeping their original order; the lists hold the same ServiceList objects, not copies.
 */
package com.valnorex.rakuten.JsonParse;

import java.util.ArrayList;

public class ResponsePrizeList {
    public ArrayList<ServiceList> service_list;
    public ArrayList<BannerList> banner_list;
    public CategoryList category_list;
    public ArrayList<MachineInfo> machine_info_list;

    /**
     * Groups the id/name lists for each category kind, such as genres, tags and makers.
     */
    public class CategoryList {
        public ArrayList<IdValue> genres;
        public ArrayList<IdValue> characters;
        public ArrayList<IdValue> tags;
        public ArrayList<IdValue> playtypes;
        public ArrayList<IdValue> makers;
    }

    public ArrayList<ServiceList> getHasGenreServiceList(){
        ArrayList<ServiceList> genreList = new ArrayList<>();
        for(ServiceList service : service_list){
            // An id of 0 or below counts as no genre, so a service with genre 0 is left out; the
            // character and maker filters use the same rule.
            if(service.genre>0){
                genreList.add(service);
            }
        }
        return genreList;
    }

    public ArrayList<ServiceList> getHasCharacterServiceList(){
        ArrayList<ServiceList> characterList = new ArrayList<>();
        for(ServiceList service : service_list){
            if(service.character>0){
                characterList.add(service);
            }
        }
        return characterList;
    }

    public ArrayList<ServiceList> getHasTagsServiceList(){
        ArrayList<ServiceList> tagList = new ArrayList<>();
        for(ServiceList service : service_list){
            // Tags are optional: a null list and an empty list both count as no tags.
            if(service.tags != null && service.tags.size() > 0){
                tagList.add(service);
            }
        }
        return tagList;
    }

    public ArrayList<ServiceList> getHasMakerServiceList(){
        ArrayList<ServiceList> makerList = new ArrayList<>();
        for(ServiceList service : service_list){
            if(service.maker >0 ){
                makerList.add(service);
            }
        }
        return makerList;
    }

    public ArrayList<ServiceList> getPracticeServiceList(){
        ArrayList<ServiceList> practiceList = new ArrayList<>();
        for(ServiceList service : service_list){
            // Matching is by substring, so a category that holds this label alongside other text
            // still matches; product_category must be non-null here.
            if(service.product_category.contains("練習台")){
                practiceList.add(service);
            }
        }
        return practiceList;
    }

    public ArrayList<ServiceList> getNewItemServiceList(){
        ArrayList<ServiceList> newItemList = new ArrayList<>();
        for(ServiceList service : service_list){
            // Same substring test as the practice list, using the new-prize label instead.
            if(service.product_category.contains("新景品")){
                newItemList.add(service);
            }
        }
        return newItemList;
    }
}
