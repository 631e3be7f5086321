package com.draralio.binders;

interface IPeakyService {
    void unlockAchievement(int index);
}
