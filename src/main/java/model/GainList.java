package model;

/** Day-accrual gains; held by DayAccrualActivity, no member is read. */
public class GainList {
}
